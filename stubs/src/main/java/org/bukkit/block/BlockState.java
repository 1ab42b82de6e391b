// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface BlockState {
	public Block getBlock();

	public Location getLocation();

	public Material getType();

	public boolean update();
}
