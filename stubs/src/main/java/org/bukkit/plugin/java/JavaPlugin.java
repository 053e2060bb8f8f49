// Stand-in for the server's API, written for this project.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** A plug-in; the server creates it from its plugin.yml, then calls init before enabling it. */
public class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private URL resources;
    private boolean enabled;
    private FileConfiguration config;

    /** resources is where the plug-in's plugin.yml lies, and so its other bundled files; null for none. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, URL resources) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.resources = resources;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Logger getLogger() {
        // This is a plain JDK logger found by name; Bukkit's plug-in logger prefixes each record
        // with the plug-in's name.
        return Logger.getLogger(getName());
    }

    public final Server getServer() {
        return server;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    /** A file bundled with the plug-in, or null. */
    public InputStream getResource(String name) {
        try {
            return new URL(resources, name).openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public FileConfiguration getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    /** Reads config.yml from the data folder, with the bundled config.yml as its defaults. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream defaults = getResource("config.yml");
        if (defaults != null)
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            getLogger().severe("Could not save config.yml: " + e);
        }
    }
}
