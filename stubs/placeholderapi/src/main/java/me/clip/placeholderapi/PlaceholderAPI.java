// Stands in for the placeholder plugin's PlaceholderAPI: sets the placeholders in a text for a player.
package me.clip.placeholderapi;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

public final class PlaceholderAPI {
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

	private PlaceholderAPI() {
	}

	/** Replaces each %<identifier>_<params>% of a registered expansion by its value for the player (or null); the rest stays. */
	public static String setPlaceholders(Player player, String text) {
		Map<String, PlaceholderExpansion> expansions = JavaPlugin.getPlugin(PlaceholderAPIPlugin.class).expansions;
		return PLACEHOLDER.matcher(text).replaceAll(match -> {
			PlaceholderExpansion expansion = expansions.get(match.group(1).toLowerCase());
			String value = expansion == null ? null : expansion.onPlaceholderRequest(player, match.group(2));
			return Matcher.quoteReplacement(value == null ? match.group() : value);
		});
	}
}
