package me.midelix.shopx.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Works on the given stack itself, so callers that must keep the original pass a clone.
 */
public class ItemStackBuilder {

    private final ItemStack item;

    public ItemStackBuilder(ItemStack item) {
        // The stack is kept as given, not copied, so every setter changes the caller's stack.
        this.item = item;
    }

    public ItemStackBuilder(Material material) {
        this(new ItemStack(material));
    }

    public ItemStackBuilder setName(String name) {
        // The meta is read, changed and set back each time, so each setter stands on its own.
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return this;
    }

    public ItemStackBuilder addLore(String line) {
        List<String> lore = getLore();
        lore.add(line);
        return setLore(lore);
    }

    public ItemStackBuilder addEnchantment(Enchantment enchantment, int level) {
        ItemMeta meta = item.getItemMeta();
        // The third argument lets a level above the enchantment's normal maximum through.
        meta.addEnchant(enchantment, level, true);
        item.setItemMeta(meta);
        return this;
    }

    /* Removes up to the given number of lines from the end of the lore. */
    public ItemStackBuilder removeLastLores(int amount) {
        List<String> lore = getLore();
        // Too large an amount clears the lore: 3 lines with amount 5 gives subList(0, 0). A
        // negative amount makes the end index pass the size and throws.
        return setLore(lore.subList(0, Math.max(0, lore.size() - amount)));
    }

    /* A copy of the lore, empty when the item has none. */
    public List<String> getLore() {
        ItemMeta meta = item.getItemMeta();
        // A new list either way, so callers may change it without touching the item until it is
        // set back.
        return meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
    }

    public ItemStack build() {
        return item;
    }

    private ItemStackBuilder setLore(List<String> lore) {
        ItemMeta meta = item.getItemMeta();
        meta.setLore(lore);
        item.setItemMeta(meta);
        return this;
    }
}
