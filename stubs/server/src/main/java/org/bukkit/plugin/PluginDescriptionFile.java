// Stands in for org.bukkit.plugin.PluginDescriptionFile: a plugin's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> map;

	public PluginDescriptionFile(InputStream in) {
		map = new Yaml().load(in);
	}

	public String getName() {
		return (String) map.get("name");
	}

	public String getMain() {
		return (String) map.get("main");
	}

	public String getVersion() {
		return String.valueOf(map.get("version"));
	}

	@SuppressWarnings("unchecked")
	public List<String> getDepend() {
		return (List<String>) map.getOrDefault("depend", List.of());
	}

	/** Each command name with its settings (usage ...), which may be null. */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) map.getOrDefault("commands", Map.of());
	}

	/** The default of a permission declared here ("op" when it names none), or null. */
	@SuppressWarnings("unchecked")
	Object permissionDefault(String node) {
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) map.getOrDefault("permissions", Map.of());
		if (!permissions.containsKey(node))
			return null;
		Map<String, Object> permission = permissions.get(node);
		return permission == null ? "op" : permission.getOrDefault("default", "op");
	}
}
