// Stand-in for the server's API, written for this project.
package org.bukkit.command;

/** The server's console, which holds every permission. */
public class ConsoleCommandSender extends CommandSender {
    public ConsoleCommandSender() {
        super("CONSOLE");
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
