// Stand-in for the server's API, written for this project.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** The console or a player: a name, a permission check and the messages received, kept in order. */
public abstract class CommandSender {
    private final String name;
    private final List<String> messages = new ArrayList<>();

    protected CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract boolean hasPermission(String permission);

    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().print(this instanceof Player ? "[" + name + "] " + message : message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
