// Stands in for org.bukkit.plugin.PluginManager: loads plugins (each after the plugins it depends
// on), enables and disables them, keeps their commands and permission defaults, and passes events
// to @EventHandler methods by priority.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class PluginManager {
	private final Server server;
	private final File dataFolders;
	private final JavaPluginLoader loader = new JavaPluginLoader();
	private final List<Plugin> plugins = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	private record Handler(Listener listener, Plugin plugin, Method method, EventPriority priority) {
	}

	/** dataFolders: the folder that holds each plugin's data folder. */
	public PluginManager(Server server, File dataFolders) {
		this.server = server;
		this.dataFolders = dataFolders;
	}

	/** Loads the plugin jars of the folder, each after those it depends on; returns them in load order. */
	public List<Plugin> loadPlugins(File folder) {
		Map<File, PluginDescriptionFile> left = new LinkedHashMap<>();
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		for (File jar : jars) {
			try {
				left.put(jar, loader.getPluginDescription(jar));
			} catch (IllegalArgumentException e) {
				server.getLogger().log(Level.SEVERE, "Could not load '" + jar + "'", e);
			}
		}
		List<Plugin> loaded = new ArrayList<>();
		for (boolean progress = true; progress;) {
			progress = false;
			for (Iterator<Map.Entry<File, PluginDescriptionFile>> it = left.entrySet().iterator(); it.hasNext();) {
				Map.Entry<File, PluginDescriptionFile> entry = it.next();
				if (entry.getValue().getDepend().stream().allMatch(name -> getPlugin(name) != null)) {
					it.remove();
					progress = true;
					try {
						loaded.add(loadPlugin(entry.getKey()));
					} catch (IllegalArgumentException e) {
						server.getLogger().log(Level.SEVERE, "Could not load '" + entry.getKey() + "'", e);
					}
				}
			}
		}
		left.forEach((jar, description) -> server.getLogger().severe("Could not load '" + jar + "': unknown dependency among " + description.getDepend()));
		return loaded;
	}

	/** Loads one plugin from its jar or classes folder. */
	public Plugin loadPlugin(File file) {
		JavaPlugin plugin = loader.loadPlugin(file, dataFolders, server);
		plugins.add(plugin);
		plugin.getDescription().getCommands().forEach((name, settings) -> {
			Object usage = settings == null ? null : settings.get("usage");
			commands.putIfAbsent(name.toLowerCase(), new Command(name, usage == null ? "/" + name : usage.toString(), plugin));
		});
		return plugin;
	}

	public void enablePlugin(Plugin plugin) {
		plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
		try {
			plugin.onEnable();
		} catch (RuntimeException e) {
			server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
		}
	}

	public void disablePlugin(Plugin plugin) {
		plugin.getLogger().info("Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
		try {
			plugin.onDisable();
		} catch (RuntimeException e) {
			server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
		}
		handlers.removeIf(handler -> handler.plugin == plugin);
	}

	public Plugin getPlugin(String name) {
		for (Plugin plugin : plugins)
			if (plugin.getName().equals(name))
				return plugin;
		return null;
	}

	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	/** The command a loaded plugin declares under that name, in any case, or null. */
	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Whether a player or console without the permission set has it: as a plugin.yml declares it, else for ops. */
	public boolean permissionDefault(String node, boolean op) {
		for (Plugin plugin : plugins) {
			Object value = plugin.getDescription().permissionDefault(node.toLowerCase());
			if (value != null) {
				String def = value.toString().toLowerCase().replace(" ", "").replace("_", "");
				return def.equals("true") || def.equals("op") && op || def.equals("notop") && !op;
			}
		}
		return op;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0]))
				handlers.add(new Handler(listener, plugin, method, handler.priority()));
		}
	}

	public void unregisterEvents(Listener listener) {
		handlers.removeIf(handler -> handler.listener == listener);
	}

	/** Calls the handlers registered when the event starts, lowest priority first, each in the order registered. */
	public void callEvent(Event event) {
		List<Handler> now = new ArrayList<>(handlers);
		now.sort(Comparator.comparing(Handler::priority));
		for (Handler handler : now) {
			if (!handler.method.getParameterTypes()[0].isInstance(event))
				continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (IllegalAccessException | InvocationTargetException e) {
				server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName(),
						e instanceof InvocationTargetException ? e.getCause() : e);
			}
		}
	}
}
