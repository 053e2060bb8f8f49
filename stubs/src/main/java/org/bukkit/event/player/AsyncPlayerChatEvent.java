// Stand-in for the server's API, written for this project.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Cancellable: a cancelled chat line is shown to nobody. */
public class AsyncPlayerChatEvent extends Event {
    private final Player player;
    /**
     * Final here, while Bukkit lets listeners change the message and format.
     */
    private final String message;

    public AsyncPlayerChatEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }
}
