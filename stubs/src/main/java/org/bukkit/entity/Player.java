// Stand-in for the server's API, written for this project.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A player: 36 inventory slots (slot 0 is the hand), the item on the cursor and the open view. */
public class Player extends CommandSender {
    private final boolean op;
    private final Set<String> permissions = new HashSet<>();
    private final Inventory inventory = new Inventory(36, "Inventory");
    private ItemStack cursor;
    private InventoryView view;

    public Player(String name, boolean op) {
        super(name);
        this.op = op;
    }

    /** An operator has every permission, others only those granted. */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public void grantPermission(String permission) {
        permissions.add(permission);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        // Always slot 0 and null when empty, while Bukkit follows the held slot and gives AIR for
        // an empty hand.
        return inventory.getItem(0);
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType() == Material.AIR ? null : item;
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    /** Closes an open view first. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        // No open event is fired, while Bukkit first calls a cancellable InventoryOpenEvent.
        return view = new InventoryView(inventory, this.inventory);
    }

    public void closeInventory() {
        if (view != null) {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view, this));
            view = null;
        }
    }

    public boolean performCommand(String line) {
        return Bukkit.getServer().performCommand(this, line);
    }

    /** Shown as "<name> text" to every player and the console, unless a listener cancels it. */
    public void chat(String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled())
            Bukkit.getServer().broadcast("<" + getName() + "> " + message);
    }

    /**
     * Clicks a raw slot of the open view: 0 to top size - 1 are the top inventory, the next 36 the
     * player's own. Unless cancelled, a shift-click moves the stack into the other inventory's first
     * free slot, and any other click exchanges the slot's and the cursor's contents.
     */
    public void click(int rawSlot, ClickType click) {
        InventoryView clicked = view;
        if (clicked == null)
            throw new IllegalStateException("No inventory is open");
        InventoryClickEvent event = new InventoryClickEvent(clicked, this, rawSlot, click);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled() || view != clicked)
            return;
        Inventory inv = event.getClickedInventory();
        int slot = event.getSlot();
        ItemStack item = inv.getItem(slot);
        if (click.isShiftClick()) {
            Inventory other = inv == inventory ? clicked.getTopInventory() : inventory;
            if (item != null && other.firstEmpty() > -1) {
                other.setItem(other.firstEmpty(), item);
                inv.setItem(slot, null);
            }
        } else if (item != null && item.isSimilar(cursor)) {
            int moved = Math.min(cursor.getAmount(), 64 - item.getAmount());
            item.setAmount(item.getAmount() + moved);
            cursor.setAmount(cursor.getAmount() - moved);
            setItemOnCursor(cursor.getAmount() == 0 ? null : cursor);
        } else {
            inv.setItem(slot, cursor);
            cursor = item;
        }
    }
}
