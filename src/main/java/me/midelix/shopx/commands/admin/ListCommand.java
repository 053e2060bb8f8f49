/*
 * Prints each loaded shop's title and ID between two strikethrough rule lines, or sends the
 * No-Shops message when none are loaded. It accepts console senders and never returns false, so no
 * usage line is shown.
 */
package me.midelix.shopx.commands.admin;

import java.util.Map;

import me.midelix.shopx.Main;
import me.midelix.shopx.Shop;
import me.midelix.shopx.commands.SubCommand;
import me.midelix.shopx.managers.Customization;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ListCommand extends SubCommand {

    public ListCommand() {
        // The arguments are null because list takes no parameters.
        super("Shows a list of shops", "shopx.list", true, null);
    }

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        // Checks if there are no shops
        if(Main.getInstance().shops.isEmpty()) {
            sender.sendMessage(Customization.getInstance().messages.get("No-Shops"));
            return true;
        }

        // Header
        sender.sendMessage("" + ChatColor.AQUA + ChatColor.STRIKETHROUGH + "---------------" + ChatColor.GOLD
                + " Shop X " + ChatColor.AQUA + ChatColor.STRIKETHROUGH + "---------------");

        // Listing all shops
        for (Map.Entry<Integer, Shop> entry : Main.getInstance().shops.entrySet()) {
            // Entries come out in the shop map's own iteration order. The map key is the ID,
            // giving lines like "- Tool Shop (ID: 3)".
            Shop shop = entry.getValue();

            // Name & ID
            sender.sendMessage(ChatColor.AQUA + "- " + shop.title + ChatColor.YELLOW + " (" + ChatColor.GOLD + "ID: "
                    + entry.getKey() + ChatColor.YELLOW + ")");
        }

        sender.sendMessage("" + ChatColor.AQUA + ChatColor.STRIKETHROUGH + "-------------------------------------");
        return true;
    }
}
