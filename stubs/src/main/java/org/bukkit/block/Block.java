// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	public Material getType();

	public void setType(Material type);

	public boolean setType(Material type, boolean applyPhysics);

	@Deprecated
	public byte getData();

	@Deprecated
	public void setData(byte data);

	@Deprecated
	public void setData(byte data, boolean applyPhysics);

	public BlockState getState();

	public Location getLocation();

	public World getWorld();

	public int getX();

	public int getY();

	public int getZ();
}
