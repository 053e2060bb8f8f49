/*
 * Changes the item the player holds through an ItemStackBuilder wrapped around the held stack.
 * "name" sets its display name and "lore" adds a lore line, both after translating & colour codes.
 * "enchant" adds the named enchantment at the given level.
 */
package me.midelix.shopx.commands.admin;

import me.midelix.shopx.commands.SubCommand;
import me.midelix.shopx.managers.Customization;
import me.midelix.shopx.utils.ItemStackBuilder;
import me.midelix.shopx.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemEditCommand extends SubCommand {

    public ItemEditCommand() {
        super("Edits item in hand", "shopx.itemedit", false, "<Name/Lore/Enchant> <Value>",
                "Enchant requires 2 values, first one is the enchantment name",
                "and the second one is the enchantment level");
    }

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        Player p = (Player) sender;

        // Checking for other arguments
        String type;
        // The type is lower-cased and assigned inside the condition, so "Name" and "LORE" are
        // accepted too. Any other type returns false, and the usage is printed.
        if(args.length < 3 || !((type = args[1].toLowerCase()).equals("name") || type.equals("lore")
                || type.equals("enchant"))) return false;
        // Enchant needs a fourth argument that checkNumbers accepts, e.g. "itemedit enchant
        // sharpness 3".
        if(type.equals("enchant") && (args.length < 4 || !Utils.checkNumbers(args[3]))) return false;

        // Checking if player has an item in his hand
        ItemStack hand = p.getItemInHand();
        if(hand == null || hand.getType().equals(Material.AIR)) {
            p.sendMessage(Customization.getInstance().prefix + "You must hold an item in your hand to edit it!");
            return true;
        }

        // Only args[2] is read, so words after it are not used for a name or lore. Codes such as
        // "&a" become colours before the value is applied.
        String value1 = args[2];
        try {
            if(type.equals("name")) {
                new ItemStackBuilder(hand)
                        .setName(ChatColor.translateAlternateColorCodes('&', value1))
                        .build();
            } else if(type.equals("lore")) {
                new ItemStackBuilder(hand)
                        .addLore(ChatColor.translateAlternateColorCodes('&', value1))
                        .build();
            } else if(type.equals("enchant")) {
                // The enchantment name is upper-cased before lookup. Exceptions thrown by the
                // lookup, the parse or the builder land in the catch below, which asks the player
                // to check the input.
                new ItemStackBuilder(hand)
                        .addEnchantment(Enchantment.getByName(value1.toUpperCase()), Integer.parseInt(args[3]))
                        .build();
            }
        } catch (Exception e) {
            p.sendMessage(Customization.getInstance().prefix + "Error has occured while doing modification," +
                    " please check input.");
            e.printStackTrace();
        }

        return true;
    }
}
