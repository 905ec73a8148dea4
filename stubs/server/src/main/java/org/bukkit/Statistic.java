// Stands in for org.bukkit.Statistic: the player statistics the plugins read.
package org.bukkit;

public enum Statistic {
	PLAYER_KILLS, MOB_KILLS, DEATHS, DAMAGE_DEALT, DAMAGE_TAKEN, PLAY_ONE_TICK
}
