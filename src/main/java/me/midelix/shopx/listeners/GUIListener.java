/*
 * Runs the shop for players not in an edit session: clicking an item slot in a shop inventory
 * sells it on right click and buys it on any other click, and clicking a design slot opens a
 * linked shop. Prices come from the shop's per-slot ItemData, money moves through the plugin's
 * balance methods, and player messages are looked up in Customization by key.
 */
package me.midelix.shopx.listeners;

import java.util.List;

import me.midelix.shopx.Main;
import me.midelix.shopx.Shop;
import me.midelix.shopx.Shop.ItemData;
import me.midelix.shopx.managers.Customization;
import me.midelix.shopx.utils.ItemStackBuilder;
import me.midelix.shopx.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GUIListener implements Listener{
	@EventHandler
	public void onInventoryClickEvent(InventoryClickEvent e) {
		Main plugin = Main.getInstance();
		Player p = (Player)e.getWhoClicked();
		if(plugin.editingPlayer.containsKey(p.getName())) return;
		Inventory inv = e.getInventory();
		String invName = e.getView().getTitle();
		for(Shop shop : plugin.shops.values()) {
			if(invName.equals(shop.title)) {
				int slot = e.getRawSlot();
				if(shop.shopInventory.equals(inv)) {
					// Every click in the shop view is cancelled, including clicks in the player's
					// own inventory below it, so no stack can be moved by hand.
					e.setCancelled(true);
					ItemStack currentItem = e.getCurrentItem();
					if(currentItem==null||currentItem.getType().equals(Material.AIR))return;
					if(shop.shopItems.containsKey(slot)) {
						ItemData itemData = shop.shopItems.get(slot);
						if(e.getClick().isRightClick()) {
							// A negative sell price, stored as -1 by the price prompt, marks the
							// item as not sellable.
							if(itemData.sellPrice<0) {
								p.sendMessage(Customization.getInstance().messages.get("Sell-Not-Allowed"));
								return;
							}
							// The check and removal use the displayed shop stack, so the player
							// must hold a stack that Utils.hasItem accepts as matching it.
							if(!Utils.hasItem(p.getInventory(), currentItem)) {
								p.sendMessage(Customization.getInstance().messages.get("Sell-Fail"));
								return;
							}
							Utils.removeItem(p.getInventory(), currentItem);
							int earned = itemData.sellPrice;
							p.sendMessage(Customization.getInstance().messages.get("Sell-Success").replace("%price%", String.valueOf(earned)));
							Main.getInstance().giveMoney(p, earned);
						}else {
							int price = itemData.buyPrice;
							if(itemData.buyPrice<0) {
								p.sendMessage(Customization.getInstance().messages.get("Buy-Not-Allowed"));
								return;
							}
							// All three checks run before any money is taken, so a refused
							// purchase leaves balance and inventory unchanged.
							if(!Main.getInstance().hasMoney(p, price)) {
								p.sendMessage(Customization.getInstance().messages.get("Buy-No-Money"));
								return;
							}
							if(!Utils.hasSpace(p.getInventory(), currentItem)) {
								p.sendMessage(Customization.getInstance().messages.get("Buy-No-Inventory-Space"));
								return;
							}
							Main.getInstance().takeMoney(p, price);
							p.sendMessage(Customization.getInstance().messages.get("Buy-Success").replace("%price%", String.valueOf(price)));
							// A command item runs each stored command from the console with
							// %player% replaced by the buyer's name and gives no item; the key
							// must equal the displayed stack.
							for(ItemStack item : shop.commandItems.keySet()) {
								if(item.equals(currentItem)) {
									List<String> commands = shop.commandItems.get(item);
									for(String cmd : commands) {
										Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", p.getName()));
									}
									return;
								}
							}
							// The copy handed over drops as many trailing lore lines as the shop
							// adds plus one, so three added lines remove four, leaving the stack
							// without the shop's lore.
							ItemStack toAdd = new ItemStackBuilder(currentItem.clone()).removeLastLores(Customization.getInstance().itemsAddedLore.size()+1).build();
							p.getInventory().addItem(toAdd);
						}
					}else if(shop.designSlots.contains(slot)) {
						// The clicked decoration is matched against linked items by equality and
						// opens the target shop; unlinked design items do nothing.
						for(ItemStack item : shop.linkingItems.keySet()) {
							if(item.equals(currentItem)) {
								p.openInventory(plugin.shops.get(shop.linkingItems.get(item)).shopInventory);	
								return;
							}
						}
					}
					return;
				}
			}
		}
	}
}
