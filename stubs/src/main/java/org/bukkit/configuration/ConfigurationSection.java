// Stand-in for the server's API, written for this project.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Values under dotted paths ("Shops.1.title"), kept as nested maps in the order they came. */
public class ConfigurationSection {
    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section))
                return null;
            value = section.get(key);
        }
        return value;
    }

    /** Null removes the path; an array is kept as a list. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                if (value == null)
                    return;
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if (value == null)
            section.remove(keys[keys.length - 1]);
        else
            section.put(keys[keys.length - 1], value instanceof Object[] array ? new ArrayList<>(Arrays.asList(array)) : value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public List<?> getList(String path) {
        return get(path) instanceof List<?> list ? list : null;
    }

    /**
     * Any non-null list element is turned into text here, unlike Bukkit, which keeps only strings
     * and primitive wrappers and skips other elements such as maps.
     */
    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<>();
        if (getList(path) != null)
            for (Object value : getList(path))
                if (value != null)
                    strings.add(value.toString());
        return strings;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> section ? new ConfigurationSection((Map<String, Object>) section) : null;
    }

    /**
     * The deep flag is ignored, so only this section's own keys come back, unlike Bukkit, where
     * true also lists every nested path.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }
}
