// Stands in for org.bukkit.Material: the item types the plugins and the console lines name.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, DIAMOND, STAINED_GLASS_PANE, IRON_FENCE, SKULL_ITEM
}
