// Stand-in for the server's API, written for this project: a few common items for tests and runs.
package org.bukkit;

public enum Material {
    /**
     * AIR stacks to 64 here; in Bukkit, 0.
     */
    AIR, STONE, DIRT, COBBLESTONE, OAK_LOG, GLASS, BLACK_STAINED_GLASS_PANE, DIAMOND, EMERALD, IRON_INGOT,
    GOLD_INGOT, COAL, APPLE, BREAD, ARROW, DIAMOND_SWORD(1), DIAMOND_PICKAXE(1);

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
