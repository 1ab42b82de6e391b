// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
	public Location getLocation();

	public World getWorld();

	public boolean teleport(Location location);

	public List<Entity> getNearbyEntities(double x, double y, double z);

	public void setVelocity(Vector velocity);

	public EntityType getType();

	public void remove();
}
