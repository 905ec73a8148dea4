/*
 * Exposes a player's DailyBonus data as PlaceholderAPI placeholders, reading from the loaded
 * plugin's singleton; registration requires that plugin to be present.
 */
package me.briberia.papi.expansion.dailybonus;

import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.briberia.dailybonus.DailyBonus;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class DailyBonusExpansion extends PlaceholderExpansion {

	public boolean canRegister() {
		return Bukkit.getPluginManager().getPlugin("DailyBonus") != null;
	}

	public String getAuthor() {
		return "ExampleAuthor";
	}

	public String getIdentifier() {
		return "dailybonus";
	}

	public String getPlugin() {
		return "DailyBonus";
	}

	public String getVersion() {
		return "1.0.0";
	}

	public String onPlaceholderRequest(Player p, String identifier) {
		// Requests without an online player get an empty string.
		if (p == null) {
			return "";
		}

		UUID uuid = p.getUniqueId();
		DailyBonus plugin = DailyBonus.getInstance();

		if (identifier.equalsIgnoreCase("delay")) {
			// With no day timer running, the configured placeholderString is shown, or a fixed
			// prompt if unset.
			if (!plugin.Days.isDayTimer(uuid)) {
				if (plugin.placeholderString == null) {
					return "Claim your bonus now!";
				} else {
					return plugin.placeholderString;
				}
			} else {
				return plugin.getAPI().getRemainingTime(uuid);
			}
		} else if (identifier.equalsIgnoreCase("last_day")) {
			return plugin.getAPI().getStringDate(uuid);
		} else if (identifier.toLowerCase().contains("days")) {
			return String.valueOf(plugin.getAPI().getDays(uuid));
		} else {
			return "";
		}
	}
}
