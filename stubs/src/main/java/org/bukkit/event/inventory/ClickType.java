// Stand-in for the server's API, written for this project.
package org.bukkit.event.inventory;

public enum ClickType {
    /**
     * Only four of Bukkit's click types; middle, number-key and drop clicks are missing.
     */
    LEFT, RIGHT, SHIFT_LEFT, SHIFT_RIGHT;

    public boolean isRightClick() {
        return this == RIGHT || this == SHIFT_RIGHT;
    }

    public boolean isShiftClick() {
        return this == SHIFT_LEFT || this == SHIFT_RIGHT;
    }
}
