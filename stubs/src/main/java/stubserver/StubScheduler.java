// Stand-in for the Bukkit server API (Spigot 1.8.8), the server side: only what QuadeNo and the console server call.
package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Counts the server's ticks. A task is due at the tick its delay names, a delay of 0 meaning the
 * next tick; a repeating one is due again every period. Sync tasks run on the thread that calls
 * heartbeat(), async ones on a pool thread.
 */
public class StubScheduler implements BukkitScheduler {
	private class Task implements BukkitTask {
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		final boolean async;
		long nextRun;
		volatile boolean cancelled;

		Task(int id, Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextRun = currentTick + Math.max(0, delay);
			this.period = period;
			this.async = async;
		}

		void run() {
			try {
				runnable.run();
			} catch(Throwable e) {
				server.getLogger().log(Level.WARNING, "Task #" + id + " for " + plugin.getName() + " generated an exception", e);
			}
		}
	}

	private final ConsoleServer server;
	private final List<Task> tasks = new ArrayList<Task>();
	private final ExecutorService asyncPool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "Async task");
			thread.setDaemon(true);
			return thread;
		}
	});
	private int nextId = 1;
	private long currentTick;

	StubScheduler(ConsoleServer server) {
		this.server = server;
	}

	public synchronized long getCurrentTick() {
		return currentTick;
	}

	private synchronized Task add(Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
		Task task = new Task(nextId++, plugin, runnable, delay, period, async);
		tasks.add(task);
		return task;
	}

	/**
	 * One tick: every task that is due runs, in the order they were scheduled.
	 */
	void heartbeat() {
		List<Task> due = new ArrayList<Task>();
		synchronized(this) {
			currentTick++;
			for(Iterator<Task> it = tasks.iterator(); it.hasNext();) {
				Task task = it.next();
				if(task.nextRun > currentTick) continue;
				due.add(task);
				if(task.period > 0) task.nextRun += task.period;
				else it.remove();
			}
		}
		for(final Task task : due) {
			if(task.cancelled) continue;
			if(!task.async) {
				task.run();
				continue;
			}
			asyncPool.submit(new Runnable() {
				@Override
				public void run() {
					task.run();
				}
			});
		}
	}

	void shutdown() {
		asyncPool.shutdownNow();
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
		return add(plugin, task, 0, -1, false).id;
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, Math.max(1, period), false).id;
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, -1, false);
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		return add(plugin, task, 0, -1, true);
	}

	@Override
	public synchronized void cancelTask(int taskId) {
		for(Iterator<Task> it = tasks.iterator(); it.hasNext();) {
			Task task = it.next();
			if(task.id == taskId) {
				task.cancelled = true;
				it.remove();
			}
		}
	}
}
