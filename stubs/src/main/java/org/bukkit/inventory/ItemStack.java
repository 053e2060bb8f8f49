// Stand-in for the server's API, written for this project.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private short durability;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /**
     * Nothing here sets durability, so it stays 0 and never makes isSimilar differ, while Bukkit
     * lets a stack's damage be set.
     */
    public short getDurability() {
        return durability;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta.getEnchants();
    }

    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    /**
     * This always returns true, while Bukkit returns false when the meta cannot be applied to the
     * item's type.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? new ItemMeta() : meta.clone();
        return true;
    }

    /** Equal but for the amount. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability && meta.equals(other.meta);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack item && amount == item.amount && isSimilar(item);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, meta);
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta.hasDisplayName() ? " name=" + meta.getDisplayName() : "")
                + (meta.hasLore() ? " lore=" + meta.getLore() : "")
                + (meta.getEnchants().isEmpty() ? "" : " enchants=" + meta.getEnchants());
    }

    /** The form in which a configuration file keeps the stack. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", "ItemStack");
        map.put("type", type.name());
        map.put("amount", amount);
        if (meta.hasDisplayName())
            map.put("name", meta.getDisplayName());
        if (meta.hasLore())
            map.put("lore", meta.getLore());
        Map<String, Object> enchants = new LinkedHashMap<>();
        meta.getEnchants().forEach((enchantment, level) -> enchants.put(enchantment.name(), level));
        if (!enchants.isEmpty())
            map.put("enchants", enchants);
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        // A map without an amount throws here when the null is unboxed, where Bukkit's deserialize
        // defaults the amount to 1.
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
        item.meta.setDisplayName((String) map.get("name"));
        item.meta.setLore((List<String>) map.get("lore"));
        Map<String, Integer> enchants = (Map<String, Integer>) map.get("enchants");
        if (enchants != null)
            enchants.forEach((name, level) -> item.meta.addEnchant(Enchantment.valueOf(name), level, true));
        return item;
    }
}
