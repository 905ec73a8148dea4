// Stands in for org.bukkit.configuration.file.FileConfiguration (YAML): values by dotted path over
// defaults, which a save writes into the file when copyDefaults is on.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> map = new LinkedHashMap<>();
	private FileConfiguration defaults;
	private final Options options = new Options();

	public class Options {
		private boolean copyDefaults;

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	public Options options() {
		return options;
	}

	public void load(InputStream in) {
		// Bad YAML throws SnakeYAML's unchecked exception here, and a top level that is not a map
		// fails on the cast, where Bukkit throws InvalidConfigurationException.
		Map<String, Object> loaded = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
		map = loaded != null ? loaded : new LinkedHashMap<>();
	}

	public void load(File file) throws IOException {
		try (InputStream in = Files.newInputStream(file.toPath())) {
			load(in);
		}
	}

	public void save(File file) throws IOException {
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(dump).dump(options.copyDefaults && defaults != null ? merge(defaults.map, map) : map));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> defaults, Map<String, Object> values) {
		Map<String, Object> merged = new LinkedHashMap<>(defaults);
		values.forEach((key, value) -> merged.put(key, value instanceof Map && merged.get(key) instanceof Map
				? merge((Map<String, Object>) merged.get(key), (Map<String, Object>) value) : value));
		return merged;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public void addDefault(String path, Object value) {
		if (defaults == null)
			defaults = new FileConfiguration();
		defaults.set(path, value);
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map))
				section.put(keys[i], new LinkedHashMap<String, Object>());
			section = (Map<String, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
	}

	/** The value at the path, else the default's, else null. */
	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\."))
			value = value instanceof Map<?, ?> section ? section.get(key) : null;
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	/** The value at the path if it is of the type, else the default's. */
	private Object get(String path, Class<?> type) {
		Object value = get(path);
		return type.isInstance(value) || defaults == null ? value : defaults.get(path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value != null ? value.toString() : null;
	}

	public int getInt(String path) {
		return get(path, Number.class) instanceof Number number ? number.intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return get(path, Boolean.class) instanceof Boolean value && value;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		// Every element, null or map included, becomes a string here, while Bukkit keeps only
		// strings and primitive wrappers.
		if (get(path, List.class) instanceof List<?> values)
			for (Object value : values)
				list.add(String.valueOf(value));
		return list;
	}
}
