/*
 * Handles the chat step of a shop edit session: when a player whose name is in the plugin's
 * editingPlayer map has a pending operation, their chat lines are read as input instead of chat.
 * 'cancel' abandons the operation, a command session collects one console command per line until
 * 'done', and numeric lines supply buy and sell prices for an item or a target shop id for a
 * navigation link. The EditData record set up by the inventory click handler carries the shop id,
 * slot, item and operation between events. Each step that opens inventories or saves the shop is
 * pushed onto the main server thread through a BukkitRunnable.
 */
package me.midelix.shopx.listeners;

import java.util.ArrayList;
import java.util.List;

import me.midelix.shopx.Main;
import me.midelix.shopx.Shop;
import me.midelix.shopx.managers.Customization;
import me.midelix.shopx.utils.EditData;
import me.midelix.shopx.utils.EditData.OperationType;
import me.midelix.shopx.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ChatListener implements Listener{ 
	@EventHandler
	public void onPlayerChatEvent(AsyncPlayerChatEvent e) {
		final Player p = e.getPlayer();
		// Players outside an edit session chat normally; the map is keyed by player name, so an
		// entry must exist before any operation is read here.
		if(!Main.getInstance().editingPlayer.containsKey(p.getName()))
			return;
		final EditData data = Main.getInstance().editingPlayer.get(p.getName());
		// A null operation means the player is editing but not awaiting chat input, so the message
		// passes through as ordinary chat.
		if(data.operationType==null)
			return;
		String message = e.getMessage();
		// The check ignores case, so 'CANCEL' also aborts, and it runs before any parsing so the
		// word is never treated as a value.
		if(message.equalsIgnoreCase("cancel")) {
			final Shop shop = Main.getInstance().shops.get(data.shopID);
			p.sendMessage(Customization.getInstance().prefix+"Cancelled!");
			e.setCancelled(true);
			if(data.operationType.equals(OperationType.ADDING_ITEM)||data.operationType.equals(OperationType.ADDING_COMMAND)) {
				// The chat event is async, so giving the item back, saving, opening inventories and
				// resetting the edit state is deferred to the main thread.
				new BukkitRunnable() {
					@Override
					public void run() {
						if(data.operationType.equals(OperationType.ADDING_ITEM))
							p.getInventory().addItem(data.item);
						shop.saveShopItems();
						p.openInventory(shop.shopInventory);
						// The fresh EditData keeps the editing session alive but drops the slot,
						// item and prices that were being collected.
						Main.getInstance().editingPlayer.put(p.getName(), new EditData(shop.id,null));
					}
				}.runTask(Main.getInstance());
				return;
			}else if(data.operationType.equals(OperationType.ADDING_NAVIGATION)) {
				new BukkitRunnable() {
					@Override
					public void run() {
						p.openInventory(shop.designInventory);
						Main.getInstance().editingPlayer.put(p.getName(), new EditData(shop.id,null));
					}
				}.runTask(Main.getInstance());
				return;
			}
			// Other operation types only get the message; their state is left as it was.
			return;
		}
		// Command sessions accept any text, numbers included, so this branch comes before the
		// numeric check.
		if(data.operationType.equals(OperationType.ADDING_COMMAND)) {
			e.setCancelled(true);
			final Shop shop = Main.getInstance().shops.get(data.shopID);
			if(message.equalsIgnoreCase("done")) {
				new BukkitRunnable() {
					@Override
					public void run() {
						p.openInventory(shop.shopInventory);
						// Slot stays set while commands are entered so closing the inventory
						// earlier did not end the session; clearing it and the operation here
						// re-enables save on close.
						data.slot=-1;
						data.operationType=null;
					}
				}.runTask(Main.getInstance());
				return;
			}
			// The stack currently in the chosen slot is the map key; the first line creates its
			// list and later lines append, so two lines give two commands run in that order.
			ItemStack item = shop.shopInventory.getItem(data.slot);
			if(shop.commandItems.containsKey(item)) shop.commandItems.get(item).add(message);
			else {
				List<String> commands = new ArrayList<String>();
				commands.add(message);
				shop.commandItems.put(item, commands);
			}
			p.sendMessage(Customization.getInstance().prefix+"Command has been added!");
			p.sendMessage(Customization.getInstance().prefix+ChatColor.GRAY+"Type 'cancel' to cancel this operation!");
			p.sendMessage(Customization.getInstance().prefix+ChatColor.GRAY+"Type 'done' to finish the command list");
			return;
		}
		// Non-numeric input during a price or shop-id step stays ordinary chat and the event is
		// not cancelled.
		if(Utils.checkNumbers(message)) {
			e.setCancelled(true);
			int value = Integer.parseInt(message);
			if(data.operationType.equals(OperationType.ADDING_ITEM)) {
				// -10 means the buying price has not been entered yet
				if(data.buyPrice==-10) {
					// Values below -1 are clamped, so -5 becomes -1, which the shop reads as not
					// purchasable; 0 passes through as a free price.
					data.buyPrice = Math.max(value, -1);
					p.sendMessage(Customization.getInstance().prefix+"Great! Now write the 'SELLING' price of this item! (Put -1 if it is not sellable)");
				}else {
					// The second number completes the item, clamped the same way so -1 marks it as
					// not sellable.
					data.sellPrice = Math.max(value, -1);
					Shop shop = Main.getInstance().shops.get(data.shopID);
					p.sendMessage(Customization.getInstance().prefix+"Item has been added successfully!");
					new BukkitRunnable() {
						@Override
						public void run() {
							shop.shopInventory.setItem(data.slot,Utils.monitizeItem(data.item, data.buyPrice, data.sellPrice));
							shop.saveShopItems();
							p.openInventory(shop.shopInventory);
							Main.getInstance().editingPlayer.put(p.getName(), new EditData(shop.id,null));
						}
					}.runTask(Main.getInstance());
					return;
				}
			}else if(data.operationType.equals(OperationType.ADDING_NAVIGATION)) {
				// On an unknown id the operation stays pending, so the player can simply type
				// another number.
				if(!Main.getInstance().shops.containsKey(value)) {
					p.sendMessage(Customization.getInstance().prefix+"Invalid shop id!");
					return;
				}
				Shop shop = Main.getInstance().shops.get(data.shopID);
				// The link is keyed by the item now in the design slot, which the shop click
				// handler later matches to open the target shop.
				shop.linkingItems.put(shop.designInventory.getItem(data.slot), value);
				p.sendMessage(Customization.getInstance().prefix+"Shop has been linked to item!");
				new BukkitRunnable() {
					@Override
					public void run() {
						p.openInventory(shop.designInventory);
						// Clearing slot and operation while keeping the EditData lets the reopened
						// design inventory be saved when it is next closed.
						data.slot=-1;
						data.operationType=null;
					}
				}.runTask(Main.getInstance());
			}
		}
	}
}
