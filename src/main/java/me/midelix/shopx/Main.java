/*
 * Bootstraps the shop plugin: onEnable first makes sure Vault and an economy provider exist, then
 * sets the static instance, wires the /shopx command, prepares the config, language and shops
 * files, builds every Shop from shops.yml and registers the listeners. The order matters because
 * setupFiles must choose languageFile before Customization runs, and the shops map must be filled
 * before any listener can touch it. Other classes reach this shared state (shops, editingPlayer,
 * economy) through getInstance, and the economy helpers wrap the Vault provider for whole-number
 * amounts.
 */
package me.midelix.shopx;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import me.midelix.shopx.commands.MainCommand;
import me.midelix.shopx.listeners.ChatListener;
import me.midelix.shopx.listeners.EditListener;
import me.midelix.shopx.listeners.GUIListener;
import me.midelix.shopx.managers.Customization;
import me.midelix.shopx.managers.NotificationsManager;
import me.midelix.shopx.utils.EditData;
import me.midelix.shopx.utils.Utils;

import net.milkbowl.vault.economy.Economy;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/** Plugin instance **/
	private static Main instance;
	public static Main getInstance() {
		return instance;
	}
	//Shops List
	public HashMap<Integer, Shop> shops;
	//Main shop id
	public int mainShopID;
	//Player names mapped to the data of what they are currently editing
	public HashMap<String, EditData> editingPlayer = new HashMap<String, EditData>();

	//Language file chosen by setupFiles, read by Customization
	public File languageFile;

	//Vault economy provider
	public Economy economy;

	//Invisible marker for monitized items
	public final String itemMarker = Utils.getInvisibleString("****");

	public void onEnable() {

		// If Vault is missing, the plugin disables itself and returns before instance is assigned,
		// so getInstance keeps returning null.
		if(!Bukkit.getPluginManager().isPluginEnabled("Vault")) {
			ConsoleCommandSender console = Bukkit.getConsoleSender();
			console.sendMessage(ChatColor.RED + "******************" + ChatColor.GOLD + "[Shop X]" + ChatColor.RED + "***********");
			console.sendMessage(ChatColor.GRAY + "* " + ChatColor.LIGHT_PURPLE + "You do not have Vault installed on your server!");
			console.sendMessage(ChatColor.GRAY + "* " + ChatColor.LIGHT_PURPLE + "The plugin will be disabled.");
			console.sendMessage(ChatColor.RED + "*************************************");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		try {
			// getRegistration returns null when no economy plugin has registered with Vault, so
			// getProvider throws a NullPointerException that lands in the catch below.
			economy = getServer().getServicesManager().getRegistration(Economy.class).getProvider();
		} catch (Exception e) {
			ConsoleCommandSender console = Bukkit.getConsoleSender();
			console.sendMessage(ChatColor.RED + "******************" + ChatColor.GOLD + "[Shop X]" + ChatColor.RED + "***********");
			console.sendMessage(ChatColor.GRAY + "* " + ChatColor.LIGHT_PURPLE + "An error has occured while hooking into Vault economy");
			console.sendMessage(ChatColor.GRAY + "* " + ChatColor.LIGHT_PURPLE + "Seems like you do not have an economy plugin installed along Vault!");
			console.sendMessage(ChatColor.GRAY + "* " + ChatColor.LIGHT_PURPLE + "The plugin will be disabled.");
			console.sendMessage(ChatColor.RED + "*************************************");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}

		// Assigned only after both Vault checks pass, and before the command, files and shops are
		// set up.
		instance = this;
		//Command handler
		MainCommand commandHandler = new MainCommand();
		Bukkit.getPluginCommand("shopx").setExecutor(commandHandler);
		Bukkit.getPluginCommand("shopx").setTabCompleter(commandHandler);

		//Configuration files
		setupFiles();

		//Load Customization
		new Customization();

		//Shops
		loadShops();

		//Set the main shop
		mainShopID = getConfig().getInt("Main-Shop-ID");

		//Events
		Bukkit.getPluginManager().registerEvents(new GUIListener(), this);
		Bukkit.getPluginManager().registerEvents(new EditListener(), this);
		Bukkit.getPluginManager().registerEvents(new ChatListener(), this);

		//Setup Metrics
		new Metrics(this, 14314);

		//Start notifications manager
		new NotificationsManager();

		Utils.log("Plugin has been " + ChatColor.GREEN + "enabled!");
	}

	/**
	 * Nothing is written to disk here; shop data is persisted only when Shop.saveDesign or
	 * Shop.saveShopItems runs.
	 */
	public void onDisable() {
		Utils.log("Plugin has been " + ChatColor.RED + "disabled!");
	}

	public void setupFiles() {
		//Main config
		reloadConfig();
		// reloadConfig re-reads the file from disk, and copyDefaults then adds any keys that are
		// missing compared with the bundled config.yml before saveConfig writes the file back.
		getConfig().options().copyDefaults(true);
		saveConfig();

		//Language file
		String fileName = getConfig().getString("Language-File");

		languageFile = new File(getDataFolder(), fileName);

		// Example: if Language-File is locale_de.yml and that file is absent, the plugin switches
		// to locale_en.yml; if that file is also absent, the save below creates it.
		if(!languageFile.exists()) {
			Utils.error("Could not find a language file named '" + fileName + "'!");
			languageFile = new File(getDataFolder(), "locale_en.yml");
			if(!languageFile.exists()) {
				Utils.log(ChatColor.YELLOW + "Generating the default locale_en.yml file...");
			} else {
				Utils.log("Loading " + languageFile.getName() + " instead!");
			}
		}

		// A missing file loads as an empty configuration, so copying defaults from the bundled
		// locale_en.yml fills every key. An existing file keeps its own values and only gains the
		// keys it lacks.
		FileConfiguration editor = YamlConfiguration.loadConfiguration(languageFile);
		editor.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getResource("locale_en.yml"))));
		editor.options().copyDefaults(true);
		try {
			editor.save(languageFile);
		} catch (IOException e) {
			Utils.error("Could not update the language file!");
			e.printStackTrace();
		}

		//Shops file
		File shopsFile = getShopsFile();
		// An empty shops.yml is enough, because loadShops returns early when there is no Shops
		// section.
		if(!shopsFile.exists()) {
			try {
				shopsFile.createNewFile();
			} catch (IOException e) {
				Utils.error("Could not create shops.yml file!");
				e.printStackTrace();
			}
		}
	}

	public File getShopsFile() {
		return new File(getDataFolder(), "shops.yml");
	}

	//============= Loading the shops

	public void loadShops() {
		// Each call builds a new map, discarding every previously loaded Shop object.
		shops = new HashMap<Integer, Shop>();

		FileConfiguration editor = YamlConfiguration.loadConfiguration(getShopsFile());

		//No shops
		if(editor.getConfigurationSection("Shops") == null)
			return;

		for(String key : editor.getConfigurationSection("Shops").getKeys(false)) {
			// Every key under Shops must be an integer; a non-numeric key throws
			// NumberFormatException and stops the rest of the load.
			int id = Integer.parseInt(key);
			shops.put(id, new Shop(editor, id));
		}
	}

	//============= Economy Stuff
	public boolean hasMoney(Player p, int money) {
		return economy.has(p, money);
	}
	public void takeMoney(Player p, int money) {
		// The Vault response is discarded, so a failed withdrawal is not reported to the caller.
		economy.withdrawPlayer(p, money);
	}
	public void giveMoney(Player p, int money) {
		economy.depositPlayer(p, money);
	}
}
