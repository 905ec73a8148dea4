// Stands in for org.bukkit.plugin.java.JavaPlugin: the base of a plugin's main class, with its
// data folder, config.yml, logger and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private URLClassLoader loader;
	private Logger logger;
	private FileConfiguration config;

	final void init(Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader loader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.loader = loader;
		String prefix = "[" + description.getName() + "] ";
		logger = new Logger(description.getName(), null) {
			@Override
			public void log(LogRecord record) {
				record.setMessage(prefix + record.getMessage());
				super.log(record);
			}
		};
		logger.setParent(server.getLogger());
	}

	/** The loaded plugin whose main class this is. */
	public static <T extends JavaPlugin> T getPlugin(Class<T> main) {
		for (Plugin plugin : Bukkit.getPluginManager().getPlugins())
			if (plugin.getClass() == main)
				return main.cast(plugin);
		throw new IllegalArgumentException(main.getName() + " is not a loaded plugin");
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	/** Serves the plugin's commands until an executor is set; false sends the usage text. */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@Override
	public String getName() {
		return description.getName();
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** The command of this name that plugin.yml declares, or null. */
	public Command getCommand(String name) {
		return description.getCommands().containsKey(name) ? server.getPluginManager().getCommand(name) : null;
	}

	/** A file bundled in the plugin's jar, or null. */
	public InputStream getResource(String name) {
		URL url = loader.findResource(name);
		try {
			return url == null ? null : url.openStream();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The data folder's config.yml over the bundled one's values. */
	@Override
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			File file = new File(dataFolder, "config.yml");
			try (InputStream bundled = getResource("config.yml")) {
				if (file.exists())
					config.load(file);
				if (bundled != null) {
					FileConfiguration defaults = new FileConfiguration();
					defaults.load(bundled);
					config.setDefaults(defaults);
				}
			} catch (IOException e) {
				logger.log(Level.SEVERE, "Cannot load " + file, e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save config to " + dataFolder, e);
		}
	}

	/** Copies the bundled config.yml into the data folder unless one is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists())
			return;
		try (InputStream bundled = getResource("config.yml")) {
			if (bundled == null)
				throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found");
			dataFolder.mkdirs();
			Files.copy(bundled, file.toPath());
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save config.yml to " + file, e);
		}
	}
}
