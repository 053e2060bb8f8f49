// Stand-in for the server's API, written for this project.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider) {
        // This replaces an earlier provider; Bukkit keeps each one, ranked by priority.
        providers.put(service, new RegisteredServiceProvider<>(provider));
    }

    /** Null when nothing is registered for the service. */
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }
}
