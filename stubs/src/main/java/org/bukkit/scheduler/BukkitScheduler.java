// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Delays and periods are in server ticks, 20 a second. Sync tasks run on the server thread at
 * their tick, async ones on another thread.
 */
public interface BukkitScheduler {
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task);

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

	public void cancelTask(int taskId);
}
