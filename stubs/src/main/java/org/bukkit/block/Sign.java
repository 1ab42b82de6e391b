// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.block;

public interface Sign extends BlockState {
	public String[] getLines();

	public String getLine(int index);

	public void setLine(int index, String line);
}
