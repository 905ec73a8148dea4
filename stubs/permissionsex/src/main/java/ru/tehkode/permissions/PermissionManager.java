// Stands in for PermissionsEx's PermissionManager: the users of permissions.yml, e.g.
// groups: {admin: {prefix: '&c[Admin] '}}
// users: {Steve: {group: [admin], suffix: ' &e*'}}
package ru.tehkode.permissions;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PermissionManager {
	private final FileConfiguration data;

	public PermissionManager(FileConfiguration data) {
		this.data = data;
	}

	public PermissionUser getUser(Player player) {
		String user = "users." + player.getName();
		return new PermissionUser(option(user, "prefix"), option(user, "suffix"));
	}

	// The user's own value, else that of the first of its groups that has one, else "".
	private String option(String user, String key) {
		String value = data.getString(user + "." + key);
		for (String group : data.getStringList(user + ".group"))
			if (value == null)
				value = data.getString("groups." + group + "." + key);
		return value == null ? "" : value;
	}
}
