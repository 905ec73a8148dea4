// Stands in for PermissionsEx's PermissionUser: a user's prefix and suffix.
package ru.tehkode.permissions;

public class PermissionUser {
	private final String prefix, suffix;

	PermissionUser(String prefix, String suffix) {
		this.prefix = prefix;
		this.suffix = suffix;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}
}
