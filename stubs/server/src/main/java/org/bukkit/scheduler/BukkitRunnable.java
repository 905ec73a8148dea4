// Stands in for org.bukkit.scheduler.BukkitRunnable: a task that schedules itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskLater(Plugin plugin, long delay) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, this, delay);
	}
}
