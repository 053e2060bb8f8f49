// Stand-in for the server's API, written for this project: a handful of the game's enchantments.
package org.bukkit.enchantments;

public enum Enchantment {
    PROTECTION, FIRE_PROTECTION, THORNS, SHARPNESS, KNOCKBACK, FIRE_ASPECT, LOOTING, EFFICIENCY, SILK_TOUCH,
    UNBREAKING, FORTUNE, POWER, INFINITY, MENDING;

    /** Null for a name that is not one of the enchantments above. */
    public static Enchantment getByName(String name) {
        for (Enchantment enchantment : values())
            if (enchantment.name().equals(name))
                return enchantment;
        return null;
    }
}
