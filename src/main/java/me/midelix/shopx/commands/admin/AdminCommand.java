/*
 * Prints the help page: a struck-through header, then one line per entry of MainCommand.commands
 * in that map's iteration order (key, any arguments text, description), then a closing rule. It
 * returns true in every case.
 */
package me.midelix.shopx.commands.admin;

import java.util.Map;

import me.midelix.shopx.commands.MainCommand;
import me.midelix.shopx.commands.SubCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class AdminCommand extends SubCommand {

    public AdminCommand() {
        // Requires shopx.admin and works from the console. The arguments are null, so its own help
        // line shows no argument text.
        super("Shows this help page", "shopx.admin", true, null);
    }

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        // Header
        sender.sendMessage("" + ChatColor.AQUA + ChatColor.STRIKETHROUGH + "---------------" + ChatColor.GOLD
                + " Shop X " + ChatColor.AQUA + ChatColor.STRIKETHROUGH + "---------------");

        // Every registered sub command with its arguments and description
        for (Map.Entry<String, SubCommand> entry : MainCommand.commands.entrySet()) {
            SubCommand subCommand = entry.getValue();
            sender.sendMessage(ChatColor.AQUA + "- /Shop " + ChatColor.GREEN + entry.getKey()
                    + (subCommand.arguments == null ? "" : ChatColor.YELLOW + " " + subCommand.arguments)
                    + ChatColor.GRAY + " - " + subCommand.description);
        }

        sender.sendMessage("" + ChatColor.AQUA + ChatColor.STRIKETHROUGH + "-------------------------------------");
        return true;
    }
}
