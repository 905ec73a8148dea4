// Stands in for org.bukkit.scheduler.BukkitScheduler: tasks run on the server's ticks, 20 a second.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Runs the task after delay ticks (the next tick at the soonest), then every period ticks; returns its id. */
	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

	/** Runs the task once, after delay ticks; returns its id. */
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
}
