/*
 * Deletes a shop by ID. It confirms the ID is loaded, removes the Shops.<id> section from the
 * shops YAML file, then drops the shop from the in-memory map.
 */
package me.midelix.shopx.commands.admin;

import java.io.File;
import java.io.IOException;

import me.midelix.shopx.Main;
import me.midelix.shopx.commands.SubCommand;
import me.midelix.shopx.managers.Customization;
import me.midelix.shopx.utils.Utils;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DeleteCommand extends SubCommand {

    public DeleteCommand() {
        super("Deletes an existing shop", "shopx.admin", true, "<Shop ID>");
    }

    /**
     * args[0] is the subcommand name, so the ID is read from args[1]. With no ID, false is
     * returned and MainCommand prints the usage.
     */
    @Override
    public boolean execute(CommandSender sender, String[] args) {
        // Checking for other arguments
        if(args.length == 1 || !Utils.checkNumbers(args[1])) return false;

        // Getting the ID
        int id = Integer.parseInt(args[1]);
        if(!Main.getInstance().shops.containsKey(id)) {
            sender.sendMessage(Customization.getInstance().prefix + "Could not find a shop with that name!");
            return true;
        }

        // Loading shops data
        File file = Main.getInstance().getShopsFile();
        FileConfiguration editor = YamlConfiguration.loadConfiguration(file);

        // Deleting shop data
        editor.set("Shops." + id, null);
        // Setting the path to null removes the whole section, including its title and size. A save
        // failure is only logged, and the shop is still removed from memory.
        try {
            editor.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Removing the shop from ram
        Main.getInstance().shops.remove(id);

        // Message
        sender.sendMessage(Customization.getInstance().prefix + "Shop with ID: " + id + " has been deleted!");
        return true;
    }
}
