// Stands in for org.bukkit.plugin.java.JavaPluginLoader: reads plugin.yml and makes the plugin's
// main class from a jar or classes folder. Each plugin has its own class loader; a class it does
// not find there is looked up among the other plugins' classes.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPluginLoader {
	private final List<Loader> loaders = new ArrayList<>();

	public PluginDescriptionFile getPluginDescription(File file) {
		try (URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, null);
				InputStream in = loader.getResourceAsStream("plugin.yml")) {
			if (in == null)
				throw new IllegalArgumentException(file + " has no plugin.yml");
			return new PluginDescriptionFile(in);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read " + file, e);
		}
	}

	/** dataFolders: the folder that gets the plugin's data folder, named as the plugin. */
	public JavaPlugin loadPlugin(File file, File dataFolders, Server server) {
		PluginDescriptionFile description = getPluginDescription(file);
		try {
			Loader loader = new Loader(file.toURI().toURL());
			loaders.add(loader);
			JavaPlugin plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
			plugin.init(server, description, new File(dataFolders, description.getName()), loader);
			return plugin;
		} catch (ReflectiveOperationException | IOException e) {
			throw new IllegalArgumentException("Cannot load " + file, e);
		}
	}

	private class Loader extends URLClassLoader {
		Loader(URL url) {
			super(new URL[] { url }, JavaPluginLoader.class.getClassLoader());
		}

		@Override
		protected Class<?> findClass(String name) throws ClassNotFoundException {
			try {
				return own(name);
			} catch (ClassNotFoundException e) {
				for (Loader other : loaders) {
					if (other != this) {
						try {
							return other.own(name);
						} catch (ClassNotFoundException notThere) {
						}
					}
				}
				throw e;
			}
		}

		private Class<?> own(String name) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				return loaded != null ? loaded : super.findClass(name);
			}
		}
	}
}
