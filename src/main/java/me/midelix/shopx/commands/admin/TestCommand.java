/*
 * Gives the player a stone item with one lore line, "Hello", built with ItemStackBuilder and added
 * to their inventory.
 */
package me.midelix.shopx.commands.admin;

import me.midelix.shopx.commands.SubCommand;
import me.midelix.shopx.utils.ItemStackBuilder;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TestCommand extends SubCommand {

    public TestCommand() {
        // Players only, since execute casts the sender to Player.
        super("Test command that should only be accessed by DevUser01", "shopx.devuser01", false, null);
    }

    /**
     * Access is limited by the permission passed to the constructor, which MainCommand checks.
     * Bukkit's addItem leaves the stone out when the inventory has no room.
     */
    @Override
    public boolean execute(CommandSender sender, String[] args) {
        ItemStack item = new ItemStackBuilder(Material.STONE)
                .addLore("Hello")
                .build();

        ((Player) sender).getInventory().addItem(item);
        return true;
    }
}
