// Stands in for the DailyBonus plugin's day timers: a player's timer runs for 24 hours after the last claim.
package me.briberia.dailybonus;

import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;

public class Days {
	static final long DAY = 24 * 60 * 60 * 1000L;
	private final FileConfiguration claims;

	Days(FileConfiguration claims) {
		this.claims = claims;
	}

	/** Milliseconds since 1970 of the player's last claim, 0 for none. */
	long lastClaim(UUID uuid) {
		return claims.get(uuid + ".last-claim") instanceof Number time ? time.longValue() : 0;
	}

	int days(UUID uuid) {
		return claims.getInt(uuid + ".days");
	}

	public boolean isDayTimer(UUID uuid) {
		return System.currentTimeMillis() < lastClaim(uuid) + DAY;
	}
}
