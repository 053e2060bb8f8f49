// Stand-in for the server's API, written for this project.
package org.bukkit.command;

public interface CommandExecutor {
    /** False makes the server also send the command's usage line from plugin.yml. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
