/*
 * Provides console logging, number parsing and the item handling the shop needs. It tags items
 * with price lore followed by a marker line, recognises that marker later, and counts, fits or
 * removes matching items. hasSpace, hasItem and removeItem look only at slots 0 to 35, and they
 * match items through isSameItem.
 */
package me.midelix.shopx.utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.midelix.shopx.Main;
import me.midelix.shopx.managers.Customization;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Utils {

    public static void log(String message) {
        Bukkit.getConsoleSender().sendMessage("[Shop X] " + message);
    }

    public static void error(String message) {
        log(ChatColor.RED + message);
    }

    /**
     * Returns true only if every argument parses as an int, including when there are no arguments.
     * The first failure ends the loop with false, and a null argument also fails because parseInt
     * throws NumberFormatException for null.
     */
    public static boolean checkNumbers(String... strings) {
        try {
            for (String string : strings) {
                Integer.parseInt(string);
            }

            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Puts a section sign before every character, so each character becomes a formatting code
     * pair: "ab" becomes "§a§b".
     */
    public static String getInvisibleString(String string) {
        StringBuilder builder = new StringBuilder();
        for (char c : string.toCharArray())
            builder.append('§').append(c);

        return builder.toString();
    }

    /* Adding the price lore and the marker to an item so it is recognized as monitized. */
    public static ItemStack monitizeItem(ItemStack item, int buyPrice, int sellPrice) {
        ItemStackBuilder builder = new ItemStackBuilder(item);

        for (String lore : Customization.getInstance().itemsAddedLore) {
            builder.addLore(lore.replace("%buy_price%",String.valueOf(buyPrice)).replace("%sell_price%", String.valueOf(sellPrice)));
        }

        // The marker is added after all configured lines, so it is always the last lore line,
        // which is where isMonitized looks for it.
        builder.addLore(Main.getInstance().itemMarker); // tagging an itemstack
        return builder.build();
    }

    /* Checking if an item is marked as a monitized item from the method above. */
    public static boolean isMonitized(ItemStack item) {

        List<String> itemLore = new ItemStackBuilder(item).getLore();

        // A tagged item has at least the configured lines plus the marker. With 2 configured
        // lines, any lore shorter than 3 lines returns false.
        if (itemLore.size() < Customization.getInstance().itemsAddedLore.size() + 1)
            return false;

        // Section signs are removed from both the last line and the marker, so only their
        // remaining characters are compared.
        String lastLore = itemLore.get(itemLore.size() - 1).replaceAll(String.valueOf('§'), "");

        return lastLore.equals(Main.getInstance().itemMarker.replaceAll(String.valueOf('§'), ""));
    }

    // Check if two items are the same, will not check how many items are in the stack
    // and will not check lore on item but will check enchs.

    public static boolean isSameItem(ItemStack item1, ItemStack item2) {
        // && binds tighter than ||, so the name test passes when neither item has a display name,
        // or when both have one and the names are equal.
        return (item1.getType().equals(item2.getType())
                && item1.getEnchantments().equals(item2.getEnchantments())
                && item1.getDurability() == item2.getDurability()
                && ((!item1.getItemMeta().hasDisplayName() && !item2.getItemMeta().hasDisplayName())
                || (item1.getItemMeta().hasDisplayName() && item2.getItemMeta().hasDisplayName())
                && item1.getItemMeta().getDisplayName().equals(item2.getItemMeta().getDisplayName())));
    }

    public static boolean hasSpace(Inventory inventory, ItemStack item) {
        int requiredSpace = item.getAmount();
        for (int slot = 0; slot < 36; slot++) {
            ItemStack i = inventory.getItem(slot);

            // An empty slot counts as room for the whole amount at once.
            if (i == null)
                return true;

            if (isSameItem(item, i)) {
                // A matching stack takes up to its max stack size. Example: needing 10 with a
                // matching stack of 60 out of 64 leaves 6 still required.
                requiredSpace -= (i.getMaxStackSize() - i.getAmount());
                if (requiredSpace <= 0) {
                    return true;
                }

            }
        }

        return false;
    }

    public static boolean hasItem(Inventory inventory, ItemStack item) {
        int requiredAmount = item.getAmount();
        for (int slot = 0; slot < 36; slot++) {
            ItemStack i = inventory.getItem(slot);

            if (i == null)
                continue;

            if (isSameItem(item, i)) {
                // Amounts add up across matching stacks: needing 5 with stacks of 3 and 2 returns
                // true on the second stack.
                requiredAmount -= i.getAmount();
                if (requiredAmount <= 0) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void removeItem(Inventory inventory, ItemStack item) {
        int toRemove = item.getAmount();
        for (int slot = 0; slot < 36; slot++) {
            ItemStack i = inventory.getItem(slot);

            if (i == null)
                continue;

            if (isSameItem(item, i)) {
                // Takes from the earliest matching stacks first. A larger stack is reduced and the
                // method ends, an exact stack is cleared to air and the method ends, and a smaller
                // stack is cleared while the rest is carried to the next match.
                if (i.getAmount() > toRemove) {
                    i.setAmount(i.getAmount() - toRemove);
                    return;
                } else if (i.getAmount() == toRemove) {
                    inventory.setItem(slot, new ItemStack(Material.AIR));
                    return;
                } else {
                    toRemove -= i.getAmount();
                    inventory.setItem(slot, new ItemStack(Material.AIR));
                }
            }
        }

    }

    public static int getEmptySlot(Inventory inv) {

        // Unlike the helpers above, this scans the whole inventory size and returns the first null
        // slot, or -1 when every slot is filled.
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) == null) {
                return i;
            }
        }

        return -1;
    }


    private static final Pattern pattern = Pattern.compile("-?\\d+");

    /**
     * The pattern allows a leading minus, so "cost -5 coins" gives -5. A string without digits
     * gives -1, and a digit run too large for an int makes parseInt throw.
     */
    public static int extractNumber(String string) {
        Matcher m = pattern.matcher(string);
        if (m.find()) { // find the first number in the string
            return Integer.parseInt(m.group());
        }
        return -1; // no number in the string
    }

}
