// Stands in for org.bukkit.event.inventory.InventoryClickEvent: a click on a raw slot of a player's
// open window. Raw slots number the window first, then the player's inventory slots 9-35, then the
// hotbar 0-8; a negative raw slot is a click outside any window.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Player who;
	private final Inventory inventory;
	private final int rawSlot;
	private boolean cancelled;

	public InventoryClickEvent(Player who, Inventory inventory, int rawSlot) {
		this.who = who;
		this.inventory = inventory;
		this.rawSlot = rawSlot;
	}

	public Player getWhoClicked() {
		return who;
	}

	/** The open window. */
	public Inventory getInventory() {
		return inventory;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public Inventory getClickedInventory() {
		return rawSlot < 0 ? null : rawSlot < inventory.getSize() ? inventory : who.getInventory();
	}

	/** The clicked slot within the clicked inventory. */
	public int getSlot() {
		return rawSlot < inventory.getSize() ? rawSlot : (rawSlot - inventory.getSize() + 9) % 36;
	}

	public ItemStack getCurrentItem() {
		Inventory clicked = getClickedInventory();
		return clicked == null ? null : clicked.getItem(getSlot());
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
