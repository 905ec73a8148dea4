// Stands in for the DailyBonus plugin's API: a player's claims as text.
package me.briberia.dailybonus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class DailyBonusAPI {
	private final Days days;

	DailyBonusAPI(Days days) {
		this.days = days;
	}

	/** The time left of the player's day timer, as hh:mm:ss. */
	public String getRemainingTime(UUID uuid) {
		long seconds = (days.lastClaim(uuid) + Days.DAY - System.currentTimeMillis()) / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** The date of the player's last claim, as dd.MM.yyyy, or an empty string for none. */
	public String getStringDate(UUID uuid) {
		long time = days.lastClaim(uuid);
		return time == 0 ? "" : new SimpleDateFormat("dd.MM.yyyy").format(new Date(time));
	}

	public int getDays(UUID uuid) {
		return days.days(uuid);
	}
}
