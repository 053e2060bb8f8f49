package me.midelix.shopx;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.midelix.shopx.managers.Customization;
import me.midelix.shopx.utils.ItemStackBuilder;
import me.midelix.shopx.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Shop {

	//ID of the shop
	public int id;
	public String title;

	/**
	 * What players see, rebuilt from designInventory and shopItems by refreshShop.
	 */
	public Inventory shopInventory;

	//Available shop items
	public HashMap<Integer, ItemData> shopItems;

	//Design of the shop
	public Inventory designInventory;
	//Design slots of the shop
	public List<Integer> designSlots;
	//Linking items
	public HashMap<ItemStack, Integer> linkingItems;
	//Commands items
	public HashMap<ItemStack, List<String>> commandItems;

	public Shop(FileConfiguration editor, int id) {
		this.id = id;
		this.title = ChatColor.translateAlternateColorCodes('&', editor.getString("Shops." + id + ".title"));
		int size = editor.getInt("Shops." + id + ".size");
		shopInventory = Bukkit.createInventory(null, size, this.title);
		//Setting the shop items & their prices
		shopItems = new HashMap<Integer, ItemData>();
		// The item list index is the inventory slot, and null entries are empty slots.
		if(editor.contains("Items." + id)) {
			List<ItemStack> items = (List<ItemStack>) editor.getList("Items." + id);
			for(int i = 0; i < items.size(); i++) {
				if(items.get(i) == null)
					continue;
				// Missing prices default to 0.
				int buyPrice = editor.getInt("Prices." + id + "." + i + ".Buy", 0);
				int sellPrice = editor.getInt("Prices." + id + "." + i + ".Sell", 0);
				ItemStack item = Utils.monitizeItem(items.get(i), buyPrice, sellPrice);
				shopItems.put(i, new ItemData(item, buyPrice, sellPrice));
			}
		}
		//Designing the inventory
		designInventory = Bukkit.createInventory(null, size, this.title);
		designSlots = new ArrayList<Integer>();
		if(editor.contains("Designs." + id)) {
			List<ItemStack> designItems = (List<ItemStack>) editor.getList("Designs." + id);
			designInventory.setContents(designItems.toArray(new ItemStack[designItems.size()]));
			for(int i = 0; i < designItems.size(); i++) {
				if(designItems.get(i) == null)
					continue;
				designSlots.add(i);
			}
		}

		//Linking items
		linkingItems = new HashMap<ItemStack, Integer>();
		if(editor.contains("Links." + id)) {
			for(String linkId : editor.getConfigurationSection("Links." + id).getKeys(false)) {
				List<ItemStack> items = (List<ItemStack>) editor.getList("Links." + id + "." + linkId);
				// Each link entry lists every item linked to that shop, and the link key must be
				// an integer shop ID or parsing throws.
				for(ItemStack item : items)
					linkingItems.put(item, Integer.parseInt(linkId));
			}
		}

		//Commands items
		commandItems = new HashMap<ItemStack, List<String>>();
		if(editor.contains("Commands." + id)) {
			for(String itemID : editor.getConfigurationSection("Commands." + id).getKeys(false)) {
				List<ItemStack> items = (List<ItemStack>) editor.getList("Commands." + id + "." + itemID + ".Item");
				List<String> commands = editor.getStringList("Commands." + id + "." + itemID + ".Commands");
				// Items are stored in one-element arrays, so index 0 is the item that keys this
				// command list.
				commandItems.put(items.get(0), commands);
			}
		}

		// Fills shopInventory with the design first, then the shop items, so an item wins over a
		// design at the same slot.
		refreshShop();
	}

	//============= Saving the design data
	public void saveDesign() {
		File file = Main.getInstance().getShopsFile();
		FileConfiguration editor = YamlConfiguration.loadConfiguration(file);
		editor.set("Designs." + id, designInventory.getContents());
		// Slots are rebuilt from the saved contents so refreshShop only copies slots that really
		// hold a design item.
		designSlots.clear();
		ItemStack[] content = designInventory.getContents();
		for(int i = 0; i < content.length; i++) {
			if(content[i] == null)
				continue;
			designSlots.add(i);
		}
		//Clearing the stored linking items
		editor.set("Links." + id, null);
		//Checking if a linking item had been removed..
		for(ItemStack item : new ArrayList<ItemStack>(linkingItems.keySet()))
			if(!designInventory.contains(item)) {
				linkingItems.remove(item);
			}
		//Saving all remaining linking items, listed under the shop they link to
		for(Map.Entry<ItemStack, Integer> entry : linkingItems.entrySet()) {
			String path = "Links." + id + "." + entry.getValue();
			List<ItemStack> linked = editor.contains(path) ? (List<ItemStack>) editor.getList(path) : new ArrayList<ItemStack>();
			linked.add(entry.getKey());
			editor.set(path, linked);
		}

		try {
			editor.save(file);
		} catch (IOException e) {
			Utils.error("Could not save the design of the shop with ID: " + id + "!");
			e.printStackTrace();
		}
		refreshShop();
	}

	//============= Saving the shop items data
	public void saveShopItems() {
		ItemStack[] content = shopInventory.getContents();
		//Clearing the design slots
		for(int slot : designSlots)
			content[slot] = null;
		int addedLores = Customization.getInstance().itemsAddedLore.size();
		int sellPriceLoreIndex = -1;
		int buyPriceLoreIndex = -1;
		for(int i = 0; i < addedLores; i++) {
			String lore = Customization.getInstance().itemsAddedLore.get(i);
			if(lore.contains("%sell_price%"))
				sellPriceLoreIndex = i;
			if(lore.contains("%buy_price%"))
				buyPriceLoreIndex = i;
		}
		shopItems.clear();
		for(int i = 0; i < content.length; i++) {
			if(content[i] == null)
				continue;
			// A price of -1 is kept when its placeholder is absent or its lore line is empty.
			int sellPrice = -1;
			int buyPrice = -1;
			if(Utils.isMonitized(content[i])) {
				ItemStackBuilder builder = new ItemStackBuilder(content[i]);
				List<String> lore = builder.getLore();
				if(sellPriceLoreIndex > -1) {
					// The lore line index is counted from the end, because the shop appends the
					// added lores plus one more line after the item's own lore. Example: with 7
					// lore lines and 3 added lores, a sell placeholder at index 1 reads line 7 - 3
					// - 1 + 1 = 4.
					String sellString = ChatColor.stripColor(lore.get(lore.size() - addedLores - 1 + sellPriceLoreIndex));
					if(!sellString.isEmpty())
						sellPrice = Utils.extractNumber(sellString);
				}
				if(buyPriceLoreIndex > -1) {
					String buyString = ChatColor.stripColor(lore.get(lore.size() - addedLores - 1 + buyPriceLoreIndex));
					if(!buyString.isEmpty())
						buyPrice = Utils.extractNumber(buyString);
				}

				shopItems.put(i, new ItemData(content[i], buyPrice, sellPrice));
			} else {
				// Items without the invisible marker were not priced by the shop, so they are
				// removed from the live inventory as well as from the saved list.
				shopInventory.setItem(i, new ItemStack(Material.AIR));
				//Not a shop item, so it is not stored either
				content[i] = null;
			}
		}
		File file = Main.getInstance().getShopsFile();
		FileConfiguration editor = YamlConfiguration.loadConfiguration(file);
		ItemStack[] clone = new ItemStack[content.length];
		for(int i = 0; i < clone.length; i++) {
			if(content[i] == null)
				continue;
			// Strips the appended lores plus the marker line so only the item's own lore is
			// stored, while prices go to the Prices section instead.
			clone[i] = new ItemStackBuilder(content[i].clone()).removeLastLores(addedLores + 1).build();
		}
		editor.set("Items." + id, clone);
		editor.set("Prices." + id, null);
		for(Map.Entry<Integer, ItemData> entry : shopItems.entrySet()) {
			ItemData data = entry.getValue();
			editor.set("Prices." + id + "." + entry.getKey() + ".Buy", data.buyPrice);
			editor.set("Prices." + id + "." + entry.getKey() + ".Sell", data.sellPrice);
		}
		//Storing the commands items
		editor.set("Commands." + id, null);
		// Command entries are renumbered from 1 on every save, since the whole section was cleared
		// just above.
		int i = 1;
		for(Map.Entry<ItemStack, List<String>> entry : commandItems.entrySet()) {
			editor.set("Commands." + id + "." + i + ".Item", new ItemStack[] {entry.getKey()});
			editor.set("Commands." + id + "." + i++ + ".Commands", entry.getValue());
		}
		try {
			editor.save(file);
		} catch (IOException e) {
			Utils.error("Could not save the items of the shop with ID: " + id + "!");
			e.printStackTrace();
		}
	}

	//============= Refreshing the shop
	public void refreshShop() {
		// Cleared first so items from earlier saves don't remain in slots that are now empty.
		shopInventory.clear();
		for(int slot : designSlots) {
			ItemStack item = designInventory.getItem(slot);
			shopInventory.setItem(slot, item);
		}
		for(Map.Entry<Integer, ItemData> entry : shopItems.entrySet())
			shopInventory.setItem(entry.getKey(), entry.getValue().item);
	}

	//Class used as an object containing the item data (itemstack, buy price, sell price)
	public class ItemData {
		ItemStack item;
		public int buyPrice;
		public int sellPrice;
		public ItemData(ItemStack item, int buyPrice, int sellPrice) {
			this.item = item;
			this.buyPrice = buyPrice;
			this.sellPrice = sellPrice;
		}
	}

}
