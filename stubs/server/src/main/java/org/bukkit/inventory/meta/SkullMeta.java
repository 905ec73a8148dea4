// Stands in for org.bukkit.inventory.meta.SkullMeta: a head's owner besides name and lore.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
	private String owner;

	public boolean setOwner(String owner) {
		this.owner = owner;
		return true;
	}
}
