// Stands in for org.bukkit.inventory.Inventory: a titled row of item slots, a window or a
// player's inventory.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	/** The stack in the slot, or null when it is empty. */
	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack stack) {
		items[slot] = stack;
	}

	/** Tops up stacks of the same plain item to 64, then fills empty slots; returns what does not fit, by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		for (int n = 0; n < stacks.length; n++) {
			ItemStack stack = stacks[n];
			int left = stack.getAmount();
			for (int i = 0; i < items.length && left > 0; i++) {
				ItemStack s = items[i];
				if (s != null && s.isSimilar(stack)) {
					int move = Math.min(left, 64 - s.getAmount());
					s.setAmount(s.getAmount() + move);
					left -= move;
				}
			}
			for (int i = 0; i < items.length && left > 0; i++) {
				if (items[i] == null) {
					items[i] = stack.clone();
					items[i].setAmount(Math.min(left, 64));
					left -= items[i].getAmount();
				}
			}
			if (left > 0) {
				leftover.put(n, stack.clone());
				leftover.get(n).setAmount(left);
			}
		}
		return leftover;
	}
}
