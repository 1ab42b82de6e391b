// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.scoreboard;

public interface Objective {
	public String getName();

	public String getDisplayName();

	public void setDisplayName(String displayName);

	public void setDisplaySlot(DisplaySlot slot);

	public Score getScore(String entry);

	public void unregister();
}
