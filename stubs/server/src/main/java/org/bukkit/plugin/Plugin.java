// Stands in for org.bukkit.plugin.Plugin: a loaded plugin.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Declares only part of Bukkit's Plugin interface.
 */
public interface Plugin {
	String getName();

	PluginDescriptionFile getDescription();

	FileConfiguration getConfig();

	Server getServer();

	Logger getLogger();

	void onEnable();

	void onDisable();
}
