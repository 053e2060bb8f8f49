// Stand-in for the server's API, written for this project.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** Cancellable: a cancelled click leaves the slot and the cursor as they are. */
public class InventoryClickEvent extends InventoryEvent {
    private final int rawSlot;
    private final ClickType click;

    public InventoryClickEvent(InventoryView view, Player player, int rawSlot, ClickType click) {
        super(view, player);
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public Player getWhoClicked() {
        return getPlayer();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /** The slot within the clicked inventory. */
    public int getSlot() {
        // Bottom slots are the raw slot minus the top size, unlike Bukkit, which maps the last
        // nine raw slots to hotbar slots 0 to 8 and the others to 9 to 35.
        int topSize = getInventory().getSize();
        return rawSlot < topSize ? rawSlot : rawSlot - topSize;
    }

    public Inventory getClickedInventory() {
        return rawSlot < getInventory().getSize() ? getInventory() : getView().getBottomInventory();
    }

    public ItemStack getCurrentItem() {
        return getClickedInventory().getItem(getSlot());
    }

    public ItemStack getCursor() {
        return getPlayer().getItemOnCursor();
    }

    public void setCursor(ItemStack item) {
        getPlayer().setItemOnCursor(item);
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isRightClick() {
        return click.isRightClick();
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }
}
