// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
	public PluginManager getPluginManager();

	public BukkitScheduler getScheduler();

	public ScoreboardManager getScoreboardManager();

	public World getWorld(String name);

	public PluginCommand getPluginCommand(String name);

	public Logger getLogger();
}
