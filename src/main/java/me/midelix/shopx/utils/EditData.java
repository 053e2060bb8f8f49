/*
 * Holds one in-progress shop edit: the target shop, the kind of entry being added, and the item,
 * slot and prices collected for it so far.
 */
package me.midelix.shopx.utils;

import org.bukkit.inventory.ItemStack;

public class EditData {
    public enum OperationType {ADDING_ITEM, ADDING_NAVIGATION, ADDING_COMMAND}

    public int shopID;

    public OperationType operationType;
    public ItemStack item;
    public int slot = -1;
    public int buyPrice = -10;
    public int sellPrice = -10;

    public EditData(int shopID, OperationType operationType) {
        this.shopID = shopID;
        this.operationType = operationType;
    }
}
