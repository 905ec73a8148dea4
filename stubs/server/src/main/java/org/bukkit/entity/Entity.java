// Stands in for org.bukkit.entity.Entity: something placed in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Bukkit's Entity is an interface; this stub is a class.
 */
public class Entity {
	private Location location;
	private boolean dead;

	public Entity(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Always moves and returns nothing; Bukkit's teleport returns a boolean.
	 */
	public void teleport(Location location) {
		this.location = location;
	}

	public void remove() {
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}
}
