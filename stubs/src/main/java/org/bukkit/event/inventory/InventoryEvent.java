// Stand-in for the server's API, written for this project.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryEvent extends Event {
    private final InventoryView view;
    private final Player player;

    protected InventoryEvent(InventoryView view, Player player) {
        this.view = view;
        this.player = player;
    }

    public InventoryView getView() {
        return view;
    }

    public Player getPlayer() {
        return player;
    }

    /** The top inventory of the view. */
    public Inventory getInventory() {
        return view.getTopInventory();
    }
}
