/*
 * Reads the language file into colour-translated text: a prefix, a map of messages keyed by their
 * names under the Messages section, and the lore lines later added to priced items. Each value
 * passes through colorize, which turns '&' codes into section-sign colour codes.
 */
package me.midelix.shopx.managers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.midelix.shopx.Main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads the language file that Main.setupFiles chose from the "Language-File" config entry;
 * getInstance returns the most recently constructed instance.
 */
public class Customization {
    public String prefix;
    public HashMap<String, String> messages;
    public List<String> itemsAddedLore;
    private static Customization instance;
    public static Customization getInstance() {
        return instance;
    }
    public Customization() {
        instance = this;

        File file = Main.getInstance().languageFile;
        FileConfiguration editor = YamlConfiguration.loadConfiguration(file);
        prefix = colorize(editor.getString("prefix"));
        messages = new HashMap<>();

        // getKeys(false) returns only the direct children of Messages, so nested sections are not
        // flattened into the map.
        for (String key : editor.getConfigurationSection("Messages").getKeys(false)) {
            // Each message is stored with the prefix already in front, so callers can send the map
            // value as it is.
            messages.put(key, prefix + colorize(editor.getString("Messages." + key)));
        }

        itemsAddedLore = new ArrayList<>();
        // The order of this list is the order in which Utils.monitizeItem appends the lines.
        for (String lore : editor.getStringList("Items-Added-Lore")) {
            itemsAddedLore.add(colorize(lore));
        }
    }

    /* Coloring a string like: "&cHello world" to "§cHello world" */
    private String colorize(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

}
