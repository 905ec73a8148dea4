// Stands in for the PermissionsEx plugin: reads users and groups from its data folder's
// permissions.yml at enable and serves their prefixes and suffixes.
package ru.tehkode.permissions.bukkit;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;

public class PermissionsEx extends JavaPlugin {
	private static PermissionManager manager;

	public static PermissionManager getPermissionManager() {
		return manager;
	}

	@Override
	public void onEnable() {
		FileConfiguration data = new FileConfiguration();
		File file = new File(getDataFolder(), "permissions.yml");
		try {
			if (file.exists())
				data.load(file);
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Cannot load " + file, e);
		}
		manager = new PermissionManager(data);
	}
}
