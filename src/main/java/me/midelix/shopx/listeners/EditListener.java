/*
 * Drives the inventory side of shop editing for players listed in the plugin's editingPlayer map.
 * A click in a shop inventory whose view title matches the shop either stages a new item for
 * pricing, starts a command list on right click, or, in the design inventory, starts a navigation
 * link on right click. Each of these records the slot, item and operation in the player's
 * EditData, closes the inventory and prompts for the chat input that the chat listener reads.
 * Closing an edit inventory while no slot is pending ends the session, removes the player from the
 * map and saves the design or the item layout.
 */
package me.midelix.shopx.listeners;

import me.midelix.shopx.Main;
import me.midelix.shopx.Shop;
import me.midelix.shopx.managers.Customization;
import me.midelix.shopx.utils.EditData;
import me.midelix.shopx.utils.EditData.OperationType;
import me.midelix.shopx.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class EditListener implements Listener{
	@EventHandler
	public void onInventoryClickEvent(InventoryClickEvent e) {
		Main plugin = Main.getInstance();
		Player p = (Player)e.getWhoClicked();
		// Only editors are handled here; the buying and selling handler returns early for these
		// same players, so the two never act on one click.
		if(!plugin.editingPlayer.containsKey(p.getName()))
			return;
		String invName = e.getView().getTitle();
		for(Shop shop : plugin.shops.values()) {
			// Shops are found by view title, then the open inventory is compared with the shop's
			// two inventories to tell which one is being edited.
			if(invName.equals(shop.title)) {
				int slot = e.getRawSlot();
				Inventory inv = e.getInventory();
				if(shop.shopInventory.equals(inv)) {
					// A raw slot outside the top inventory, negative for clicks outside the
					// window, is in the player's own inventory; only shift clicks there are acted
					// on.
					if(slot<0||slot>=shop.shopInventory.getSize()) {
						if(e.isShiftClick()) {
							e.setCancelled(true);
							ItemStack currentItem = e.getCurrentItem();
							if(currentItem==null||currentItem.getType().equals(Material.AIR))return;
							int emptySlot = Utils.getEmptySlot(inv);
							if(emptySlot==-1) return;
							// A stack that already carries prices is copied straight into the
							// first empty slot; an unpriced one reserves that slot and starts the
							// price prompt.
							if(Utils.isMonitized(currentItem))inv.setItem(emptySlot, currentItem);
							else {
								EditData editData = plugin.editingPlayer.get(p.getName());
								editData.slot = emptySlot;
								editData.item = currentItem;
								editData.operationType = OperationType.ADDING_ITEM;
								p.closeInventory();
								p.sendMessage(Customization.getInstance().prefix+"Please write the 'BUYING' price of this item! (Put -1 if it is not purchasable)");
								p.sendMessage(Customization.getInstance().prefix+ChatColor.GRAY+"Type 'cancel' to cancel this operation at any time!");
							}
							// The source stack is cleared in both cases, so the item lives only in
							// the shop or in EditData until a cancel gives it back.
							e.getClickedInventory().setItem(e.getSlot(), new ItemStack(Material.AIR));
						}
						return;
					}
					// Design slots are fixed decoration in the shop inventory and cannot be
					// changed from this view.
					if(shop.designSlots.contains(slot)) {
						e.setCancelled(true);
						return;
					}
					ItemStack cursor = e.getCursor();
					if(cursor==null||cursor.getType().equals(Material.AIR)) {
						// Right clicking a slot with an empty cursor starts a command list for the
						// item there; other empty-cursor clicks are not cancelled and behave as
						// normal.
						if(e.isRightClick()) {
							EditData editData = plugin.editingPlayer.get(p.getName());
							editData.slot = slot;
							editData.operationType = OperationType.ADDING_COMMAND;
							p.closeInventory();
							p.sendMessage(Customization.getInstance().prefix + "Please write the commands executed by this item");
							p.sendMessage(Customization.getInstance().prefix+ChatColor.GRAY+"Type 'cancel' to cancel this operation!");
							p.sendMessage(Customization.getInstance().prefix+ChatColor.GRAY+"Type 'done' to finish the command list");
						}
						return;
					}
					// Placing an already priced stack is left to the normal click, so it moves in
					// unchanged.
					if(Utils.isMonitized(cursor))return;
					EditData editData = plugin.editingPlayer.get(p.getName());
					editData.slot = slot;
					editData.item = cursor;
					editData.operationType = OperationType.ADDING_ITEM;
					e.setCancelled(true);
					// The cursor is emptied because the stack is now held in EditData; the chat
					// listener either places it with prices or returns it on cancel.
					e.setCursor(new ItemStack(Material.AIR));
					p.closeInventory();
					p.sendMessage(Customization.getInstance().prefix + "Please write the 'BUYING' price of this item! (Put -1 if it is not purchasable)");
					p.sendMessage(Customization.getInstance().prefix + ChatColor.GRAY + "Type 'cancel' to cancel this operation at any time!");
					return;	
				}
				if(shop.designInventory.equals(inv)) {
					if(slot<0||slot>=shop.designInventory.getSize())return;
					ItemStack currentItem = e.getCurrentItem();
					if(currentItem==null||currentItem.getType().equals(Material.AIR))return;
					// Only a right click on a filled slot starts a link; other clicks are not
					// cancelled, so design items can be moved freely.
					if(e.isRightClick()) {
						EditData editData = plugin.editingPlayer.get(p.getName());
						editData.slot = slot;
						editData.operationType = OperationType.ADDING_NAVIGATION;
						p.closeInventory();
						p.sendMessage(Customization.getInstance().prefix + "Please write the ID of the target shop");
						p.sendMessage(Customization.getInstance().prefix+ChatColor.GRAY+"Type 'cancel' to cancel this operation!");
					}
					return;
				}
			}
		}
	}
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {
		Player p = (Player)e.getPlayer();
		if(!Main.getInstance().editingPlayer.containsKey(p.getName())) return;
		Inventory inv = e.getInventory();
		String invName = e.getView().getTitle();
		for(Shop shop : Main.getInstance().shops.values()) {
			if(invName.equals(shop.title)) {
				if(shop.designInventory.equals(inv)) {
					// A slot other than -1 means a chat step is pending and the close came from
					// closeInventory, so the session and unsaved edits are kept.
					if(Main.getInstance().editingPlayer.get(p.getName()).slot!=-1)return;
					Main.getInstance().editingPlayer.remove(p.getName());
					shop.saveDesign();
					p.sendMessage(Customization.getInstance().prefix+"Changes applied!");
					return;
				}else if(shop.shopInventory.equals(inv)) {
					if(Main.getInstance().editingPlayer.get(p.getName()).slot!=-1)return;
					Main.getInstance().editingPlayer.remove(p.getName());
					// Same rule as the design inventory, but this branch writes the item layout
					// instead of the design.
					shop.saveShopItems();
					p.sendMessage(Customization.getInstance().prefix+"Changes applied!");
					return;
				}
			}
		}
	}
}
