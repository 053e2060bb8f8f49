// Stand-in for the server's API, written for this project; snakeyaml reads and writes the YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        // Malformed YAML escapes as snakeyaml's runtime exception, unlike Bukkit, which logs it
        // and returns an empty configuration.
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        if (fromYaml(new Yaml().load(reader)) instanceof Map<?, ?> data)
            config.map.putAll((Map<String, Object>) data);
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return header() + new Yaml(options).dump(toYaml(map));
    }

    /** Keys become text (YAML reads "1:" as a number), and a map marked "==" an ItemStack. */
    @SuppressWarnings("unchecked")
    private static Object fromYaml(Object value) {
        if (value instanceof Map<?, ?> yaml) {
            // Whatever class the "==" key names, the map becomes an ItemStack, unlike Bukkit,
            // which looks that name up among its registered serializable classes.
            if (yaml.containsKey("=="))
                return ItemStack.deserialize((Map<String, Object>) yaml);
            Map<String, Object> section = new LinkedHashMap<>();
            yaml.forEach((key, child) -> section.put(String.valueOf(key), fromYaml(child)));
            return section;
        }
        if (value instanceof List<?> yaml) {
            List<Object> list = new ArrayList<>();
            yaml.forEach(child -> list.add(fromYaml(child)));
            return list;
        }
        return value;
    }

    private static Object toYaml(Object value) {
        if (value instanceof ItemStack item)
            return item.serialize();
        if (value instanceof Map<?, ?> section) {
            Map<Object, Object> yaml = new LinkedHashMap<>();
            section.forEach((key, child) -> yaml.put(key, toYaml(child)));
            return yaml;
        }
        if (value instanceof List<?> list)
            return list.stream().map(YamlConfiguration::toYaml).toList();
        return value;
    }
}
