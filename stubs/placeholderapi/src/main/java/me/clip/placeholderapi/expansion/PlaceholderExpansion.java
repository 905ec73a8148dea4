// Stands in for the placeholder plugin's PlaceholderExpansion: the base of an expansion, which sets
// the placeholders %<identifier>_<params>% of its identifier.
package me.clip.placeholderapi.expansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

public abstract class PlaceholderExpansion {
	public abstract String getIdentifier();

	public abstract String getAuthor();

	public abstract String getVersion();

	/** The name of the plugin the expansion needs, or null. */
	public String getPlugin() {
		return null;
	}

	/** Whether the plugin the expansion needs is loaded. */
	public boolean canRegister() {
		return getPlugin() == null || Bukkit.getPluginManager().getPlugin(getPlugin()) != null;
	}

	/** The value of the placeholder for the player (null: no player), or null to leave it as it is. */
	public abstract String onPlaceholderRequest(Player player, String params);

	/** Registers the expansion with the placeholder plugin if canRegister says yes. */
	public boolean register() {
		if (!canRegister())
			return false;
		JavaPlugin.getPlugin(PlaceholderAPIPlugin.class).register(this);
		return true;
	}
}
