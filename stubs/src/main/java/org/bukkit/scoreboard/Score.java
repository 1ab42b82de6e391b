// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.scoreboard;

public interface Score {
	public int getScore();

	public void setScore(int score);
}
