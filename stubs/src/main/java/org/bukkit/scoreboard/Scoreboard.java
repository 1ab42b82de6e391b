// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.scoreboard;

public interface Scoreboard {
	public Objective registerNewObjective(String name, String criteria) throws IllegalArgumentException;

	public Objective getObjective(DisplaySlot slot);
}
