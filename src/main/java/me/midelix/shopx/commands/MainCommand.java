/*
 * Routes the /shop command. With no argument, or a first argument that Utils.checkNumbers accepts,
 * it opens a shop's inventory for a player. Otherwise it looks the first argument up in a shared
 * table of subcommands, checks console use and permission, then calls the subcommand's execute.
 * When execute returns false the handler prints a usage line and the subcommand's explanations.
 * Tab completion offers the table keys the sender has permission for. The table is static and
 * filled by the constructor, so it stays empty until a MainCommand is constructed.
 */
package me.midelix.shopx.commands;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.midelix.shopx.Main;
import me.midelix.shopx.Shop;
import me.midelix.shopx.commands.admin.AdminCommand;
import me.midelix.shopx.commands.admin.CreateCommand;
import me.midelix.shopx.commands.admin.DeleteCommand;
import me.midelix.shopx.commands.admin.DesignCommand;
import me.midelix.shopx.commands.admin.EditCommand;
import me.midelix.shopx.commands.admin.ItemEditCommand;
import me.midelix.shopx.commands.admin.ListCommand;
import me.midelix.shopx.commands.admin.TestCommand;
import me.midelix.shopx.managers.Customization;
import me.midelix.shopx.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class MainCommand implements CommandExecutor, TabCompleter {

    /**
     * Insertion order is kept, so tab completion lists names in the order the constructor adds
     * them. Keys are lowercase because onCommand lower-cases the typed name before lookup.
     */
    public static LinkedHashMap<String, SubCommand> commands = new LinkedHashMap<>();

    public MainCommand() {
        commands.put("create", new CreateCommand());
        commands.put("delete", new DeleteCommand());
        commands.put("design", new DesignCommand());
        commands.put("edit", new EditCommand());
        commands.put("list", new ListCommand());
        commands.put("itemedit", new ItemEditCommand());
        commands.put("admin", new AdminCommand());
        // "help" maps to the same AdminCommand instance as "admin", so both names share its
        // permission, console rule and behaviour.
        commands.put("help", commands.get("admin"));
        commands.put("test", new TestCommand());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Getting customization
        Customization customization = Customization.getInstance();

        // Open inventory
        if(args.length == 0 || Utils.checkNumbers(args[0])) {
            // Checking if player
            if(!(sender instanceof Player p)) {
                sender.sendMessage(customization.messages.get("No-Console"));
                return true;
            }

            // Checks if there are any shops
            if (Main.getInstance().shops.isEmpty()) {
                p.sendMessage(customization.messages.get("No-Shops"));
                return true;
            }

            // Get the shop ID
            int shopID = (args.length == 0 ? Main.getInstance().mainShopID : Integer.parseInt(args[0]));
            // With no argument the main shop ID is used. An argument of 3 opens shop 3 if it is
            // loaded; otherwise Unknown-Shop is sent.
            Shop shop = Main.getInstance().shops.get(shopID);

            // Check if there is a shop with that ID
            if(shop != null) {
                // Open the inventory
                p.openInventory(shop.shopInventory);
            } else p.sendMessage(customization.messages.get("Unknown-Shop"));
            return true;
        }

        // The command they are trying to access
        String subCommandName = args[0].toLowerCase();

        // Checking for sub command
        if (!commands.containsKey(subCommandName)) {
            sender.sendMessage(customization.messages.get("Unknown-Command"));
            return true;
        }

        // Getting the command
        SubCommand subCommand = commands.get(subCommandName);

        // Checking if console
        if(!subCommand.allowConsole && !(sender instanceof Player)) {
            // Subcommands with allowConsole false cast the sender to Player inside execute, so
            // non-players must be turned away here before execute runs.
            sender.sendMessage(customization.messages.get("No-Console"));
            return true;
        }

        // Checking for permission
        if(subCommand.permission != null && !sender.hasPermission(subCommand.permission)) {
            sender.sendMessage(customization.messages.get("No-Permission"));
            // Returning false makes Bukkit also send the command's registered usage after the
            // No-Permission message.
            return false;
        }

        // Executing and checking for if it needs to print usage
        boolean executed = subCommand.execute(sender, args);
        // A false result means execute rejected the arguments. The usage line repeats args[0] as
        // typed, e.g. "Usage: /Shop create <Size> <Shop Title>", followed by one line for each
        // explanation.
        if(!executed) {
            sender.sendMessage(customization.prefix + "Usage: /Shop " + ChatColor.GREEN + args[0] + ChatColor.YELLOW + " "
                    + subCommand.arguments);

            for(String explaination : subCommand.argumentsExplaination) {
                sender.sendMessage(customization.prefix + ChatColor.AQUA + "- " + ChatColor.GRAY + explaination);
            }
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Showing all commands
        if(args.length == 1) {
            List<String> list = new ArrayList<>(commands.keySet());

            // Loops over a copy so that removing entries from list does not disturb the iteration.
            for (String subCommandName : new ArrayList<>(list)) {
                SubCommand subCommand = commands.get(subCommandName);

                // A null permission means the subcommand is offered to every sender.
                if(subCommand.permission == null) continue;

                if(!sender.hasPermission(subCommand.permission)) {
                    list.remove(subCommandName);
                }
            }

            return list;
        }

        // For any argument after the first, null is returned, which lets Bukkit fall back to its
        // default completion.
        return null;
    }
}
