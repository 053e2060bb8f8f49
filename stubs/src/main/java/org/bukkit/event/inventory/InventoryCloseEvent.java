// Stand-in for the server's API, written for this project.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {
    public InventoryCloseEvent(InventoryView view, Player player) {
        super(view, player);
    }
}
