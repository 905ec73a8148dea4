// Stands in for the placeholder plugin: on enable it loads the expansion jars of its expansions
// folder and registers the expansions in them; /papi <player> <text> sends the sender the text
// with its placeholders set for that online player, or for no player when none has that name.
package me.clip.placeholderapi;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

public class PlaceholderAPIPlugin extends JavaPlugin {
	final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

	@Override
	public void onEnable() {
		File[] jars = new File(getDataFolder(), "expansions").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null)
			return;
		Arrays.sort(jars);
		for (File jar : jars) {
			try {
				load(jar);
			} catch (IOException | ReflectiveOperationException e) {
				getLogger().log(Level.SEVERE, "Cannot load expansion " + jar, e);
			}
		}
	}

	// Makes and registers each expansion class of the jar; the jar's class loader stays open for them.
	private void load(File jar) throws IOException, ReflectiveOperationException {
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		try (JarFile file = new JarFile(jar)) {
			for (JarEntry entry : Collections.list(file.entries())) {
				String name = entry.getName();
				if (!name.endsWith(".class"))
					continue;
				Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
				if (!PlaceholderExpansion.class.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers()))
					continue;
				PlaceholderExpansion expansion = (PlaceholderExpansion) type.getDeclaredConstructor().newInstance();
				if (!expansion.register())
					getLogger().warning("Expansion " + expansion.getIdentifier() + " cannot register");
			}
		}
	}

	public void register(PlaceholderExpansion expansion) {
		expansions.put(expansion.getIdentifier().toLowerCase(), expansion);
		getLogger().info("Registered expansion " + expansion.getIdentifier() + " v" + expansion.getVersion() + " by " + expansion.getAuthor());
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length < 2)
			return false;
		sender.sendMessage(PlaceholderAPI.setPlaceholders(Bukkit.getPlayer(args[0]), String.join(" ", Arrays.copyOfRange(args, 1, args.length))));
		return true;
	}
}
