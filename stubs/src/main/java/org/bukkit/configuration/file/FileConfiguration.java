// Stand-in for the server's API, written for this project.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/** A whole configuration file, with defaults that answer for the paths it lacks. */
public abstract class FileConfiguration extends ConfigurationSection {
    private FileConfiguration defaults;
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    protected FileConfiguration() {
        super(new LinkedHashMap<>());
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    /** Set in the file itself, not only in the defaults. */
    public boolean isSet(String path) {
        return super.get(path) != null;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null)
            defaults = new YamlConfiguration();
        defaults.set(path, value);
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults && defaults != null)
            copyMissing(defaults.map, map);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public abstract String saveToString();

    protected String header() {
        return options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        from.forEach((key, value) -> {
            if (!to.containsKey(key))
                to.put(key, value);
            else if (value instanceof Map && to.get(key) instanceof Map)
                copyMissing((Map<String, Object>) value, (Map<String, Object>) to.get(key));
        });
    }
}
