// Stands in for the game server's scheduler: plugin tasks run on the ticks that pass.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

class Scheduler implements BukkitScheduler {
	private final Logger logger;
	private final List<Task> tasks = new ArrayList<>();
	private long now;
	private int ids;

	private static class Task {
		final Plugin plugin;
		final Runnable run;
		final long period;
		long next;

		Task(Plugin plugin, Runnable run, long next, long period) {
			this.plugin = plugin;
			this.run = run;
			this.next = next;
			this.period = period;
		}
	}

	Scheduler(Logger logger) {
		this.logger = logger;
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(plugin, task, now + Math.max(1, delay), period));
		return ++ids;
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	/** Passes one tick: runs the tasks due, in the order they were scheduled. */
	void tick() {
		now++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.next > now)
				continue;
			// A period of 0 or less runs the task only once here, while Bukkit's own scheduler
			// treats a repeating task's period of 0 as 1 and runs it every tick.
			if (task.period > 0)
				task.next += task.period;
			else
				tasks.remove(task);
			try {
				task.run.run();
			} catch (RuntimeException e) {
				logger.log(Level.WARNING, "A task of " + task.plugin.getName() + " threw an exception", e);
			}
		}
	}
}
