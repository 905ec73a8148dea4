// Stands in for org.bukkit.Server: what plugins ask of the game server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	Collection<Player> getOnlinePlayers();

	/** The online player of that name, in any case, or null. */
	Player getPlayer(String name);

	List<World> getWorlds();

	/** Sends the message to every online player and the console. */
	void broadcastMessage(String message);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	Logger getLogger();

	Inventory createInventory(Player owner, int size, String title);
}
