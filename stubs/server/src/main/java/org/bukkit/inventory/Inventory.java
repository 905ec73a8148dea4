// Stands in for org.bukkit.inventory.Inventory: a titled row of item slots, a window or a
// player's inventory.
package org.bukkit.inventory;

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

	/** Tops up stacks of the same plain item to 64, then fills empty slots; what does not fit is lost. */
	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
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
		}
	}
}
