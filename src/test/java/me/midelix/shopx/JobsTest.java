/*
 * Runs each user-facing job of the plug-in end to end through ServerTest. A test starts the server
 * in a temporary folder and acts as Admin or a second player, Bob, through commands, inventory
 * clicks and chat lines. It then checks the last colour-stripped message, open views, balances and
 * what was written to shops.yml. Files written before start or restart are what the plug-in loads,
 * so setup order matters, and restart loads the plug-in again from what reached disk. The helpers
 * priceItem and designItem close the admin's view, so each later step opens its own.
 */
package me.midelix.shopx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** One test for each job of the plug-in. */
class JobsTest extends ServerTest {

    /**
     * Returns the shop's live inventory object. Tests compare views to it with assertSame, so a
     * copy with equal contents would fail.
     */
    Inventory shop(int id) {
        return Main.getInstance().shops.get(id).shopInventory;
    }

    @Test
    void enableWritesItsFilesAndLoadsTheShops() throws Exception {
        // Written before start, so the shop is loaded from disk with ID 5. The &a in the title
        // becomes a colour code, which stripColor removes to leave Farm.
        write("shops.yml", "Shops:\n  5:\n    title: '&aFarm'\n    size: 9\n");
        start();
        assertTrue(file("config.yml").exists() && file("locale_en.yml").exists());
        admin.performCommand("shop 5");
        assertEquals("Farm", ChatColor.stripColor(admin.getOpenInventory().getTitle()));
    }

    @Test
    void languageFileNamesTheMessagesOrFallsBack() throws Exception {
        // Language-File names the messages file to load. The French file defines only No-Shops,
        // which is the one message this test reads.
        write("config.yml", "Language-File: locale_fr.yml\n");
        write("locale_fr.yml", "Messages:\n  No-Shops: Aucune boutique\n");
        start();
        admin.performCommand("shop");
        // Replies wrap the text from the messages file with the [Shop X] prefix.
        assertEquals("[Shop X] Aucune boutique", last(admin));

        assertTrue(file("locale_fr.yml").delete());
        // config.yml still names locale_fr.yml, which is now gone, so the English text comes back.
        restart();
        admin.performCommand("shop");
        assertEquals("[Shop X] There are no shops yet!", last(admin));
    }

    @Test
    void shopOpensTheMainShopOrTheNamedOne() throws Exception {
        start();
        admin.performCommand("shop");
        assertEquals("[Shop X] There are no shops yet!", last(admin));
        admin.performCommand("shop create 9 Main");
        admin.performCommand("shop create 18 Other");
        // With no ID, the bare command opened shop 1, the first one created.
        admin.performCommand("shop");
        assertSame(shop(1), admin.getOpenInventory().getTopInventory());
        // A numeric first argument is taken as a shop ID.
        admin.performCommand("shop 2");
        assertSame(shop(2), admin.getOpenInventory().getTopInventory());
        admin.performCommand("shop 7");
        assertEquals("[Shop X] There is no shop with that ID!", last(admin));
        // The console may not open a shop, even one that exists.
        server.performCommand(server.getConsoleSender(), "shop 1");
        assertEquals("[Shop X] Only players can do that!", last(server.getConsoleSender()));
    }

    @Test
    void createTakesTheLowestFreeIdAndSavesTheShop() throws Exception {
        start();
        admin.performCommand("shop create 9 First");
        admin.performCommand("shop create 27 &bSecond shop");
        admin.performCommand("shop delete 1");
        // Deleting 1 freed that ID, so Third gets 1 rather than 3, while Second keeps 2.
        admin.performCommand("shop create 54 Third");
        assertEquals("[Shop X] Shop has been created with the ID 1", last(admin));
        // Titles are saved as typed, with the & codes left untranslated.
        assertEquals("&bSecond shop", shopsYml().getString("Shops.2.title"));
        // Shops.1 now holds Third's data, so the size read back is 54, and the live inventory
        // matches it.
        assertEquals(54, shopsYml().getInt("Shops.1.size"));
        assertEquals(54, shop(1).getSize());
    }

    @Test
    void deleteRemovesTheShop() throws Exception {
        start();
        admin.performCommand("shop create 9 First");
        admin.performCommand("shop delete 1");
        assertEquals("[Shop X] Shop with ID: 1 has been deleted!", last(admin));
        // The shop leaves both the loaded map and shops.yml, where its whole Shops.1 section is
        // removed.
        assertTrue(Main.getInstance().shops.isEmpty());
        assertFalse(shopsYml().contains("Shops.1"));
        // A second delete of the same ID finds nothing and only sends the not-found reply.
        admin.performCommand("shop delete 1");
        assertEquals("[Shop X] Could not find a shop with that name!", last(admin));
    }

    @Test
    void listShowsEveryShop() throws Exception {
        start();
        admin.performCommand("shop list");
        // With no shops, list answers with the same message as a bare /shop.
        assertEquals("[Shop X] There are no shops yet!", last(admin));
        admin.performCommand("shop create 9 First");
        admin.performCommand("shop create 9 Second");
        admin.performCommand("shop list");
        List<String> messages = admin.getMessages();
        // One more line follows the shop entries, so they are read three and two messages from the
        // end.
        assertEquals("- First (ID: 1)", ChatColor.stripColor(messages.get(messages.size() - 3)));
        assertEquals("- Second (ID: 2)", ChatColor.stripColor(messages.get(messages.size() - 2)));
    }

    @Test
    void helpListsEverySubCommand() throws Exception {
        start();
        admin.performCommand("shop help");
        String help = ChatColor.stripColor(String.join("\n", admin.getMessages()));
        // Each help line holds the sub command name, its arguments text when set, and its
        // description.
        assertTrue(help.contains("- /Shop create <Size> <Shop Title> - Creates a new shop"));
        assertTrue(help.contains("- /Shop list - Shows a list of shops"));
        // admin prints the same lines as help. The count doubles only because Admin had no
        // messages before help.
        int lines = admin.getMessages().size();
        admin.performCommand("shop admin");
        assertEquals(2 * lines, admin.getMessages().size());
    }

    @Test
    void editPricesItemsRemovesThemAndSavesOnClose() throws Exception {
        start();
        admin.performCommand("shop create 9 Shop");
        // The diamond is priced at 10 to buy and 5 to sell. Prices go under Prices.<shop>.<slot>,
        // and the item goes at that index of the Items.<shop> list.
        priceItem(1, 0, Material.DIAMOND, "10", "5");
        assertEquals(10, shopsYml().getInt("Prices.1.0.Buy"));
        assertEquals(5, shopsYml().getInt("Prices.1.0.Sell"));
        // Items are stored as serialized ItemStacks, so the list entry reads back as one.
        assertEquals(Material.DIAMOND, ((ItemStack) shopsYml().getList("Items.1").get(0)).getType());

        // shift-clicked from the own inventory, then cancelled: the item comes back
        admin.performCommand("shop edit 1");
        // Raw slot 12 is the admin's own slot 3, because the player's slots follow the 9 shop
        // slots. A shift-click there closes the view and the plug-in waits for chat.
        admin.getInventory().setItem(3, new ItemStack(Material.APPLE));
        admin.click(9 + 3, ClickType.SHIFT_LEFT);
        // A null open view means the shop is closed while the admin types in chat.
        assertNull(admin.getOpenInventory());
        admin.chat("cancel");
        // After cancel the apple lands in slot 0, not in slot 3 where it was. Slot 0 is free
        // because priceItem moved its diamond into the shop.
        assertEquals(new ItemStack(Material.APPLE), admin.getInventory().getItem(0));

        // taken out, and gone once the view is closed
        admin.click(0, ClickType.LEFT);
        admin.closeInventory();
        assertEquals("[Shop X] Changes applied!", last(admin));
        // The emptied slot is saved as null in the list and dropped from the loaded shop's items.
        assertNull(shopsYml().getList("Items.1").get(0));
        assertFalse(Main.getInstance().shops.get(1).shopItems.containsKey(0));

        // with no lines added under the lore, the item is still saved
        write("locale_en.yml", Files.readString(file("locale_en.yml").toPath()).replaceAll("(?s)Items-Added-Lore:.*", "Items-Added-Lore: []"));
        restart();
        priceItem(1, 1, Material.GOLD_INGOT, "3", "1");
        assertEquals(Material.GOLD_INGOT, ((ItemStack) shopsYml().getList("Items.1").get(1)).getType());
    }

    @Test
    void commandItemRunsItsCommandsInsteadOfGivingTheItem() throws Exception {
        start();
        admin.performCommand("shop create 9 Shop");
        priceItem(1, 0, Material.DIAMOND, "10", "-1");
        admin.performCommand("shop edit 1");
        // In edit mode, a right-click on a priced item asks for commands in chat, one per line,
        // until done. %player% is replaced with the buyer's name when a command runs.
        admin.click(0, ClickType.RIGHT);
        admin.chat("give %player% diamond 1");
        admin.chat("done");
        admin.closeInventory();

        Player bob = server.join("Bob", false);
        economy().depositPlayer(bob, 10);
        bob.performCommand("shop 1");
        // Bob pays the full 10, leaving 0, and the console runs the command instead of the diamond
        // going into his inventory.
        bob.click(0, ClickType.LEFT);
        assertEquals("Ran server command: give Bob diamond 1", last(server.getConsoleSender()));
        assertNull(bob.getInventory().getItem(0));
        assertEquals(0, economy().getBalance(bob));
    }

    @Test
    void designIsSavedShownAndGuardedInEditMode() throws Exception {
        start();
        admin.performCommand("shop create 9 Shop");
        // designItem applies the design on close, hence the Changes applied reply. Designs are
        // saved under Designs.<shop> by slot and shown in the shop.
        designItem(1, 4, Material.GLASS);
        assertEquals("[Shop X] Changes applied!", last(admin));
        assertEquals(Material.GLASS, ((ItemStack) shopsYml().getList("Designs.1").get(4)).getType());
        assertEquals(Material.GLASS, shop(1).getItem(4).getType());

        admin.performCommand("shop edit 1");
        // In edit mode a design slot cannot be picked up: the cursor stays empty and the glass
        // stays in place.
        admin.click(4, ClickType.LEFT);
        assertNull(admin.getItemOnCursor());
        assertEquals(Material.GLASS, shop(1).getItem(4).getType());
    }

    @Test
    void linkOpensTheLinkedShop() throws Exception {
        start();
        admin.performCommand("shop create 9 First");
        admin.performCommand("shop create 9 Second");
        designItem(1, 4, Material.GLASS);
        admin.performCommand("shop design 1");
        // In design mode, a right-click asks for a shop ID in chat. 7 has no shop and is refused,
        // but the prompt stays open, so 2 is accepted next.
        admin.click(4, ClickType.RIGHT);
        admin.chat("7");
        assertEquals("[Shop X] Invalid shop id!", last(admin));
        admin.chat("2");
        admin.closeInventory();

        Player bob = server.join("Bob", false);
        bob.performCommand("shop 1");
        // Bob's left-click on the linked design opens shop 2's own inventory.
        bob.click(4, ClickType.LEFT);
        assertSame(shop(2), bob.getOpenInventory().getTopInventory());
    }

    /** Bob, with shop 1 open: a sword that may only be bought, an emerald that may only be sold. */
    Player bobInTwoItemShop() throws Exception {
        start();
        admin.performCommand("shop create 9 Shop");
        // A price of -1 closes that side of the trade.
        priceItem(1, 0, Material.DIAMOND_SWORD, "10", "-1");
        priceItem(1, 1, Material.EMERALD, "-1", "5");
        Player bob = server.join("Bob", false);
        bob.performCommand("shop 1");
        return bob;
    }

    @Test
    void buyTakesTheMoneyAndGivesTheItem() throws Exception {
        Player bob = bobInTwoItemShop();
        bob.click(1, ClickType.LEFT);
        // The emerald's buy price is -1, so left-clicking it is refused.
        assertEquals("[Shop X] This item can not be bought!", last(bob));
        // Bob's balance is still 0, below the price of 10.
        bob.click(0, ClickType.LEFT);
        assertEquals("[Shop X] You do not have enough money!", last(bob));
        economy().depositPlayer(bob, 15);
        // Every slot holds a full stack. The sword in slot 35 leaves no room, since a diamond
        // sword stacks to 1, so the inventory counts as full.
        for (int slot = 0; slot < 36; slot++)
            bob.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        bob.getInventory().setItem(35, new ItemStack(Material.DIAMOND_SWORD));
        bob.click(0, ClickType.LEFT);
        assertEquals("[Shop X] Your inventory is full!", last(bob));
        bob.getInventory().clear();
        bob.click(0, ClickType.LEFT);
        assertEquals("[Shop X] Bought for 10$!", last(bob));
        // 15 − 10 leaves 5, and the sword goes into slot 0.
        assertEquals(5, economy().getBalance(bob));
        assertEquals(new ItemStack(Material.DIAMOND_SWORD), bob.getInventory().getItem(0));
    }

    @Test
    void sellTakesTheItemAndGivesTheMoney() throws Exception {
        Player bob = bobInTwoItemShop();
        // A right-click sells; a left-click buys.
        bob.click(0, ClickType.RIGHT);
        assertEquals("[Shop X] This item can not be sold!", last(bob));
        bob.click(1, ClickType.RIGHT);
        // Right-clicking the emerald with none in the inventory is refused and pays nothing.
        assertEquals("[Shop X] You do not have this item to sell!", last(bob));
        bob.getInventory().setItem(7, new ItemStack(Material.EMERALD, 3));
        // One emerald is sold per click: 3 become 2, and the balance goes from 0 to 5.
        bob.click(1, ClickType.RIGHT);
        assertEquals("[Shop X] Sold for 5$!", last(bob));
        assertEquals(5, economy().getBalance(bob));
        assertEquals(2, bob.getInventory().getItem(7).getAmount());
    }

    @Test
    void itemEditChangesTheItemInHand() throws Exception {
        start();
        admin.performCommand("shop itemedit name Gem");
        // The admin's hand is empty at first, so the name change is refused.
        assertEquals("[Shop X] You must hold an item in your hand to edit it!", last(admin));
        admin.getInventory().setItem(0, new ItemStack(Material.DIAMOND));
        // The &b in the name becomes aqua, lore adds a line to an item that had none, and enchant
        // takes a name and a level.
        admin.performCommand("shop itemedit name &bGem");
        admin.performCommand("shop itemedit lore Shiny");
        admin.performCommand("shop itemedit enchant sharpness 3");
        ItemStack hand = admin.getItemInHand();
        assertEquals(ChatColor.AQUA + "Gem", hand.getItemMeta().getDisplayName());
        assertEquals(List.of("Shiny"), hand.getItemMeta().getLore());
        assertEquals(Map.of(Enchantment.SHARPNESS, 3), hand.getEnchantments());
        // An enchantment name that does not resolve gives the generic error reply.
        admin.performCommand("shop itemedit enchant nothing 1");
        assertEquals("[Shop X] Error has occured while doing modification, please check input.", last(admin));
    }

    @Test
    void testGivesAStoneWithALore() throws Exception {
        start();
        admin.performCommand("shop test");
        // The stone lands in slot 0, the first slot of the admin's empty inventory.
        assertEquals(List.of("Hello"), admin.getInventory().getItem(0).getItemMeta().getLore());
        assertEquals(Material.STONE, admin.getInventory().getItem(0).getType());
        server.performCommand(server.getConsoleSender(), "shop test");
        assertEquals("[Shop X] Only players can do that!", last(server.getConsoleSender()));
    }

    @Test
    void tabCompletesTheSubCommandsTheSenderMayUse() throws Exception {
        start();
        // Admin is offered every sub command in this order. Bob, granted only shopx.list, is
        // offered just list.
        assertEquals(List.of("create", "delete", "design", "edit", "list", "itemedit", "admin", "help", "test"),
                server.tabComplete(admin, "shop "));
        Player bob = server.join("Bob", false);
        bob.grantPermission("shopx.list");
        assertEquals(List.of("list"), server.tabComplete(bob, "shop "));
    }

    @Test
    void commandRulesAnswerWrongLines() throws Exception {
        start();
        admin.performCommand("shop nothing");
        // A first word that is neither a shop ID nor a sub command gives this reply.
        assertEquals("[Shop X] Unknown sub command! Type /shop help for the list.", last(admin));
        Player bob = server.join("Bob", false);
        bob.performCommand("shop create 9 Mine");
        List<String> messages = bob.getMessages();
        // Without permission, Bob gets the refusal followed by a general usage line as the last
        // message.
        assertEquals("[Shop X] You do not have permission to do that!", ChatColor.stripColor(messages.get(messages.size() - 2)));
        assertTrue(last(bob).startsWith("/shop [shop ID | sub command]"));
        server.performCommand(server.getConsoleSender(), "shop edit 1");
        // edit refuses the console before looking at the ID, since no shop 1 exists in this test.
        assertEquals("[Shop X] Only players can do that!", last(server.getConsoleSender()));
        // A non-numeric ID is rejected, and the reply ends with the delete usage line.
        admin.performCommand("shop delete one");
        assertEquals("[Shop X] Usage: /Shop delete <Shop ID>", last(admin));
    }

    @Test
    void restartBringsEverythingBackFromShopsYml() throws Exception {
        start();
        admin.performCommand("shop create 9 First");
        admin.performCommand("shop create 9 Second");
        priceItem(1, 0, Material.DIAMOND, "10", "4");
        admin.performCommand("shop edit 1");
        admin.click(0, ClickType.RIGHT);
        admin.chat("say %player% bought");
        admin.chat("done");
        admin.closeInventory();
        designItem(1, 4, Material.GLASS);
        designItem(1, 5, Material.BLACK_STAINED_GLASS_PANE);
        admin.performCommand("shop design 1");
        admin.click(4, ClickType.RIGHT);
        admin.chat("2");
        admin.click(5, ClickType.RIGHT);
        admin.chat("2");
        admin.closeInventory();
        // Snapshot of shop 1, with its priced diamond and two glass designs, compared item by item
        // after the restart.
        ItemStack[] contents = shop(1).getContents();

        restart();
        assertArrayEquals(contents, shop(1).getContents());
        // The sell price of 4 survives the reload, as well as the layout.
        assertEquals(4, Main.getInstance().shops.get(1).shopItems.get(0).sellPrice);
        Player bob = server.join("Bob", false);
        economy().depositPlayer(bob, 10);
        bob.performCommand("shop 1");
        bob.click(0, ClickType.LEFT);
        // The command item set before the restart still runs, with Bob's name filled in.
        assertEquals("Ran server command: say Bob bought", last(server.getConsoleSender()));
        bob.click(4, ClickType.LEFT);
        assertSame(shop(2), bob.getOpenInventory().getTopInventory());
        // The link moved Bob to shop 2, so shop 1 is opened again before trying the second design.
        bob.performCommand("shop 1");
        bob.click(5, ClickType.LEFT);
        // Slot 5's link also survived the reload.
        assertSame(shop(2), bob.getOpenInventory().getTopInventory());
    }

    @Test
    void notificationsAreShownToAdminsOncePerInterval() throws Exception {
        // The notice file sits in the test folder, where start points Notifications-URL. Its first
        // line names the plug-ins it is for, and the &a and %plugin% in the text are resolved when
        // shown.
        Files.writeString(new File(folder, "notices.txt").toPath(), "enabled-plugins: ShopX\n&aNews for %plugin%\n");
        start();
        assertEquals("News for ShopX", last(admin));
        int seen = admin.getMessages().size();
        // A second join event within the interval sends nothing new.
        server.getPluginManager().callEvent(new PlayerJoinEvent(admin));
        assertEquals(seen, admin.getMessages().size());
        // Bob, joined with false, receives no message at all.
        assertTrue(server.join("Bob", false).getMessages().isEmpty());
    }

    @Test
    void metricsStartWithTheirDataKeptHere() throws Exception {
        start();
        // bStats keeps its settings under plugins/bStats in the server folder.
        YamlConfiguration bStats = YamlConfiguration.loadConfiguration(new File(folder, "plugins/bStats/config.yml"));
        assertTrue(bStats.isSet("serverUuid"));
        // Because the default is true, this passes only if the file sets enabled to false.
        assertFalse(bStats.getBoolean("enabled", true));
    }
}
