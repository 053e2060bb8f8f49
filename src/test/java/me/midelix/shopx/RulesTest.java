/*
 * Checks the rules the jobs rely on: number parsing, inventory arithmetic, telling monitized items
 * apart, create's size check, price clamping, and disabling without Vault or an economy. The first
 * two tests call Utils without starting a server.
 */
package me.midelix.shopx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import me.midelix.shopx.utils.ItemStackBuilder;
import me.midelix.shopx.utils.Utils;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest extends ServerTest {

    @Test
    void numbersAreReadFromArgumentsAndLore() {
        // Negative numbers pass. A non-number fails, and so does 99999999999, which is larger than
        // any int.
        assertTrue(Utils.checkNumbers("12", "-3"));
        assertFalse(Utils.checkNumbers("12", "x"));
        assertFalse(Utils.checkNumbers("99999999999"));
        // extractNumber pulls a signed number out of a lore line, or gives -1 when the line has
        // none.
        assertEquals(-5, Utils.extractNumber("Buy: -5$"));
        assertEquals(-1, Utils.extractNumber("Buy: none"));
    }

    @Test
    void inventoryRulesCountSimilarStacksAcrossSlots() {
        Inventory inventory = new Inventory(36, "Inventory");
        for (int slot = 2; slot < 36; slot++)
            inventory.setItem(slot, new ItemStack(Material.STONE, 64));
        // Slots 2 to 35 are full, so diamonds fit only in slots 0 and 1. That makes 40 + 40 = 80
        // present and 2 × (64 − 40) = 48 free.
        inventory.setItem(0, new ItemStack(Material.DIAMOND, 40));
        inventory.setItem(1, new ItemStack(Material.DIAMOND, 40));
        assertTrue(Utils.hasItem(inventory, new ItemStack(Material.DIAMOND, 80)));
        assertFalse(Utils.hasItem(inventory, new ItemStack(Material.DIAMOND, 81)));
        assertTrue(Utils.hasSpace(inventory, new ItemStack(Material.DIAMOND, 48)));
        assertFalse(Utils.hasSpace(inventory, new ItemStack(Material.DIAMOND, 49)));
        // A named diamond does not match plain ones, so matching needs similar items, not just the
        // same material.
        assertFalse(Utils.hasItem(inventory, new ItemStackBuilder(new ItemStack(Material.DIAMOND)).setName("Gem").build()));
        assertEquals(-1, Utils.getEmptySlot(inventory));

        // Removal takes 40 from slot 0, leaving it null, then 10 from slot 1, leaving 30.
        Utils.removeItem(inventory, new ItemStack(Material.DIAMOND, 50));
        assertNull(inventory.getItem(0));
        assertEquals(30, inventory.getItem(1).getAmount());
        assertEquals(0, Utils.getEmptySlot(inventory));
        assertTrue(Utils.hasSpace(inventory, new ItemStack(Material.APPLE, 64)));
    }

    @Test
    void onlyItemsPricedByTheShopAreMonitized() throws Exception {
        start();
        ItemStack item = new ItemStackBuilder(Material.DIAMOND).addLore("a").addLore("b").addLore("c").build();
        // Lore alone does not make an item monitized, nor does the itemMarker as its only line;
        // monitizeItem does.
        assertFalse(Utils.isMonitized(item));
        assertTrue(Utils.isMonitized(Utils.monitizeItem(item, 1, 2)));
        assertFalse(Utils.isMonitized(new ItemStackBuilder(Material.DIAMOND).addLore(Main.getInstance().itemMarker).build()));
    }

    @Test
    void createAcceptsOnlySizesInStepsOfNine() throws Exception {
        start();
        // All five lines are refused, and the last usage line is checked.
        for (String line : new String[] {"shop create 0 A", "shop create 10 A", "shop create 63 A", "shop create x A", "shop create 9"}) {
            admin.performCommand(line);
            assertEquals("[Shop X] - <Shop Title> is simply the shop inventory title!", last(admin));
        }
        assertTrue(Main.getInstance().shops.isEmpty());
    }

    @Test
    void pricesBelowMinusOneBecomeMinusOne() throws Exception {
        start();
        admin.performCommand("shop create 9 Shop");
        // Both prices are saved as -1.
        priceItem(1, 0, Material.DIAMOND, "-50", "-2");
        assertEquals(-1, shopsYml().getInt("Prices.1.0.Buy"));
        assertEquals(-1, shopsYml().getInt("Prices.1.0.Sell"));
    }

    @Test
    void withoutVaultOrItsEconomyThePluginIsDisabled() throws Exception {
        // Without Vault the plug-in disables itself, so /shop is an unknown command.
        start(false, false);
        assertTrue(String.join("\n", server.getConsoleSender().getMessages()).contains("You do not have Vault installed"));
        assertFalse(server.getPluginManager().isPluginEnabled("ShopX"));
        admin.performCommand("shop");
        assertEquals(org.bukkit.Server.UNKNOWN_COMMAND, last(admin));

        start(true, false);
        assertTrue(String.join("\n", server.getConsoleSender().getMessages()).contains("do not have an economy plugin"));
        assertFalse(server.getPluginManager().isPluginEnabled("ShopX"));
    }

    @Test
    void noticesForAnotherPluginAreNotShown() throws Exception {
        // Only OtherPlugin is named, so Admin receives nothing.
        Files.writeString(new File(folder, "notices.txt").toPath(), "enabled-plugins: OtherPlugin\nNews\n");
        start();
        assertTrue(admin.getMessages().isEmpty());
    }
}
