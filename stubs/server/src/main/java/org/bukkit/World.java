// Stands in for org.bukkit.World: a named world holding its dropped items.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final List<Entity> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** A new list of the entities still in the world; removed ones leave it here. */
	public List<Entity> getEntities() {
		entities.removeIf(Entity::isDead);
		return new ArrayList<>(entities);
	}

	/** Drops the stack at the location; the item joins the world unless a listener of ItemSpawnEvent removes it. */
	public Item dropItem(Location location, ItemStack stack) {
		Item item = new Item(location, stack);
		Bukkit.getPluginManager().callEvent(new ItemSpawnEvent(item));
		if (!item.isDead())
			entities.add(item);
		return item;
	}
}
