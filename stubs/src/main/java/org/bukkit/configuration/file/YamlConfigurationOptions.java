// Stand-in for the server's API, written for this project.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    boolean copyDefaults;
    String header;

    /** With true, saving writes the defaults' keys that the file lacks. */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public YamlConfigurationOptions header(String value) {
        header = value;
        return this;
    }
}
