/*
 * Creates a shop from "create <size> <title...>". It validates the size, joins the remaining words
 * into the title and picks the lowest unused ID starting at 1. It then writes the title and size
 * into the shops YAML file and registers a Shop built from that configuration in the in-memory
 * shop map.
 */
package me.midelix.shopx.commands.admin;

import java.io.File;
import java.io.IOException;

import me.midelix.shopx.Main;
import me.midelix.shopx.Shop;
import me.midelix.shopx.commands.SubCommand;
import me.midelix.shopx.managers.Customization;
import me.midelix.shopx.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class CreateCommand extends SubCommand {

    public CreateCommand() {
        super("Creates a new shop", "shopx.admin",true, "<Size> <Shop Title>",
                "<Size> can only be a multiple of 9 up to 54!",
                "<Shop Title> is simply the shop inventory title!");
    }

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        // Checking for other arguments
        if(args.length < 3 || !Utils.checkNumbers(args[1])) return false;

        // Checking for size
        int size = Integer.parseInt(args[1]);
        // Only 9, 18, 27, 36, 45 and 54 pass; 30 fails because 30 % 9 is 3.
        if(size % 9 != 0 || size < 9 || size > 54) return false;

        // Getting the title
        String shopName = args[2];
        // Words from args[2] onward are joined with single spaces, so "create 27 Tool Shop" gives
        // the title "Tool Shop".
        for(int i = 3; i < args.length; i++) {
            shopName += " " + args[i];
        }

        // Loading shops data
        File file = Main.getInstance().getShopsFile();
        FileConfiguration editor = YamlConfiguration.loadConfiguration(file);

        // Finding a new ID
        int selectedID = 1;
        // With shops 1, 2 and 4 loaded, the loop stops at 3 and fills the first gap.
        while(Main.getInstance().shops.containsKey(selectedID)) {
            selectedID++;
        }

        // Setting data
        String path = "Shops." + selectedID;
        editor.set(path + ".title", shopName);
        editor.set(path + ".size", size);
        try {
            editor.save(file);
        } catch (IOException e) {
            // A save failure is only logged, and the shop is still created in memory below.
            e.printStackTrace();
        }

        // Creating shop data and saving it in ram
        Shop shop = new Shop(editor, selectedID);
        Main.getInstance().shops.put(selectedID, shop);

        // Message
        sender.sendMessage(Customization.getInstance().prefix + "Shop has been created with the ID " +
                ChatColor.GOLD + selectedID);
        return true;
    }
}
