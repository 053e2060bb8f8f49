package me.midelix.shopx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a temporary folder, where it loads the plug-in from its plugin.yml,
 * and acts as its users do.
 */
abstract class ServerTest {
    @TempDir
    File folder;
    Server server;
    Player admin;

    void start() throws Exception {
        start(true, true);
    }

    void start(boolean vault, boolean economy) throws Exception {
        // The notice list is read from this folder, never from the address in the code.
        if (!YamlConfiguration.loadConfiguration(file("config.yml")).contains("Notifications-URL"))
            write("config.yml", (file("config.yml").exists() ? Files.readString(file("config.yml").toPath()) : "")
                    + "Notifications-URL: " + new File(folder, "notices.txt").toURI() + "\n");
        // A new server each time, so a restart reloads everything from the files in the folder.
        server = new Server(folder);
        server.start(vault, economy);
        // The admin, joined with true, gets through the permission checks; players joined with
        // false do not.
        admin = server.join("Admin", true);
    }

    void restart() throws Exception {
        server.stop();
        start();
    }

    @AfterEach
    void stop() {
        // Null when a test fails before start.
        if (server != null)
            server.stop();
    }

    File file(String name) {
        return new File(folder, "plugins/ShopX/" + name);
    }

    void write(String name, String text) throws IOException {
        // The plugin folder may not exist yet when files are written before start.
        file(name).getParentFile().mkdirs();
        Files.writeString(file(name).toPath(), text);
    }

    YamlConfiguration shopsYml() {
        return YamlConfiguration.loadConfiguration(file("shops.yml"));
    }

    Economy economy() {
        return server.getServicesManager().getRegistration(Economy.class).getProvider();
    }

    /** The last message the sender received, as a user reads it. */
    static String last(CommandSender sender) {
        List<String> messages = sender.getMessages();
        // Throws when the sender has had no message yet.
        return ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    /** The admin puts the item from their own inventory into the shop's slot and prices it in chat. */
    void priceItem(int shopID, int slot, Material material, String buy, String sell) {
        admin.performCommand("shop edit " + shopID);
        int size = admin.getOpenInventory().getTopInventory().getSize();
        admin.getInventory().setItem(0, new ItemStack(material));
        // View slot size is the player's slot 0, the first one after the shop's slots, so this
        // picks up the item; e.g. 9 in a 9-slot shop.
        admin.click(size, ClickType.LEFT);
        admin.click(slot, ClickType.LEFT);
        // Buy price first, then sell price, each as its own chat line.
        admin.chat(buy);
        admin.chat(sell);
        assertEquals("[Shop X] Item has been added successfully!", last(admin));
        // Closing the view saves the shop.
        admin.closeInventory();
    }

    /** The admin places a design item in the shop's slot. */
    void designItem(int shopID, int slot, Material material) {
        admin.performCommand("shop design " + shopID);
        int size = admin.getOpenInventory().getTopInventory().getSize();
        admin.getInventory().setItem(0, new ItemStack(material));
        admin.click(size, ClickType.LEFT);
        admin.click(slot, ClickType.LEFT);
        admin.closeInventory();
    }
}
