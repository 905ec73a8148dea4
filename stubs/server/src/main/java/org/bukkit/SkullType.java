// Stands in for org.bukkit.SkullType; the ordinal is the skull item's data value.
package org.bukkit;

public enum SkullType {
	SKELETON, WITHER, ZOMBIE, PLAYER
}
