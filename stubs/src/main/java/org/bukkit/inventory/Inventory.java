// Stand-in for the server's API, written for this project.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public String getTitle() {
        return title;
    }

    /** The stack held in the slot itself, so that a change to it shows in the inventory; null when empty. */
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /** Keeps a copy of the stack, as a server does; null or AIR empties the slot. */
    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        for (int slot = 0; slot < items.length; slot++)
            setItem(slot, slot < contents.length ? contents[slot] : null);
    }

    public boolean contains(ItemStack item) {
        return Arrays.asList(items).contains(item);
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    /** The first empty slot, or -1. */
    public int firstEmpty() {
        return Arrays.asList(items).indexOf(null);
    }

    /** Joins similar stacks up to the item's max stack size, then fills empty slots; what does not fit is lost. */
    public void addItem(ItemStack... toAdd) {
        for (ItemStack item : toAdd) {
            int left = item.getAmount();
            for (int slot = 0; slot < items.length && left > 0; slot++) {
                if (item.isSimilar(items[slot])) {
                    int moved = Math.min(left, item.getMaxStackSize() - items[slot].getAmount());
                    if (moved > 0) {
                        items[slot].setAmount(items[slot].getAmount() + moved);
                        left -= moved;
                    }
                }
            }
            for (int slot = firstEmpty(); slot > -1 && left > 0; slot = firstEmpty()) {
                items[slot] = item.clone();
                items[slot].setAmount(Math.min(left, item.getMaxStackSize()));
                left -= item.getMaxStackSize();
            }
        }
    }
}
