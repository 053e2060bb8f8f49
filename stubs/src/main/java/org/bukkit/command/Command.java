// Stand-in for the server's API, written for this project: a command that a plug-in declares in plugin.yml.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
    private final String name;
    private final String usage;
    private final JavaPlugin plugin;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public Command(String name, String usage, JavaPlugin plugin) {
        this.name = name;
        this.usage = usage;
        this.plugin = plugin;
    }

    public String getName() {
        return name;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    /** False when the plug-in is not enabled; otherwise runs the executor, adding the usage line when it fails. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!plugin.isEnabled())
            return false;
        // With no executor set this throws, while Bukkit hands the command to the plug-in itself.
        if (!executor.onCommand(sender, this, label, args) && usage != null)
            for (String line : usage.replace("<command>", label).split("\n"))
                sender.sendMessage(line);
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        return plugin.isEnabled() && tabCompleter != null ? tabCompleter.onTabComplete(sender, this, label, args) : null;
    }
}
