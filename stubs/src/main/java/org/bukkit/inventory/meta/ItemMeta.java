// Stand-in for the server's API, written for this project.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;

/** An item's display name, lore and enchantments. Getters hand out copies, as a server does. */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasLore() {
        return lore != null;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    /** An empty lore is no lore, so an item stripped of all its lines equals one that never had any. */
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        if (enchantment == null)
            throw new IllegalArgumentException("Enchantment cannot be null");
        // The stub ignores ignoreLevelRestriction and keeps any level; Bukkit refuses levels
        // outside the enchantment's range unless it is true.
        enchants.put(enchantment, level);
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = getLore();
            copy.enchants = getEnchants();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta m && Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore)
                && enchants.equals(m.enchants);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants);
    }
}
