// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static ScoreboardManager getScoreboardManager() {
		return server.getScoreboardManager();
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}
}
