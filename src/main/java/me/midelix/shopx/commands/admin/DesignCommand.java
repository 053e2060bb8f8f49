/*
 * Opens a shop's design inventory for a player, given its ID. It then stores an EditData holding
 * that ID under the player's name in editingPlayer.
 */
package me.midelix.shopx.commands.admin;

import me.midelix.shopx.Main;
import me.midelix.shopx.Shop;
import me.midelix.shopx.commands.SubCommand;
import me.midelix.shopx.managers.Customization;
import me.midelix.shopx.utils.EditData;
import me.midelix.shopx.utils.Utils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DesignCommand extends SubCommand {

    public DesignCommand() {
        super("Allows designing a shop", "shopx.design", false, "<Shop ID>");
    }

    /**
     * The cast to Player holds because the constructor passes allowConsole false, which
     * MainCommand checks before calling execute.
     */
    @Override
    public boolean execute(CommandSender sender, String[] args) {
        // Checking for other arguments
        if(args.length == 1 || !Utils.checkNumbers(args[1])) return false;

        // Getting the ID
        int id = Integer.parseInt(args[1]);
        // A missing ID gets a message and returns true, so no usage line follows.
        Shop shop = Main.getInstance().shops.get(id);
        if(shop == null) {
            sender.sendMessage(Customization.getInstance().prefix + "Could not find a shop with that name!");
            return true;
        }

        // Opening the inventory
        ((Player) sender).openInventory(shop.designInventory);

        // Registering the edit data
        Main.getInstance().editingPlayer.put(sender.getName(), new EditData(id, null));
        return true;
    }
}
