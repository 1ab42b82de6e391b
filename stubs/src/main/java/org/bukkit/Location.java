// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit;

import org.bukkit.block.Block;

public class Location implements Cloneable {
	private World world;
	private double x;
	private double y;
	private double z;
	private float yaw;
	private float pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return world;
	}

	public Block getBlock() {
		return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public double distance(Location o) {
		return Math.sqrt(distanceSquared(o));
	}

	public double distanceSquared(Location o) {
		if(o == null) throw new IllegalArgumentException("Cannot measure distance to a null location");
		if(o.getWorld() == null || getWorld() == null) throw new IllegalArgumentException("Cannot measure distance to a null world");
		if(o.getWorld() != getWorld())
			throw new IllegalArgumentException("Cannot measure distance between " + getWorld().getName() + " and " + o.getWorld().getName());
		return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
	}

	@Override
	public Location clone() {
		try {
			return (Location) super.clone();
		} catch(CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	/**
	 * Worlds are matched by identity here, while Bukkit's Location.equals also accepts two World
	 * objects that equals() reports as the same.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof Location)) return false;
		Location o = (Location) obj;
		return world == o.world && Double.compare(x, o.x) == 0 && Double.compare(y, o.y) == 0 && Double.compare(z, o.z) == 0
				&& Float.compare(yaw, o.yaw) == 0 && Float.compare(pitch, o.pitch) == 0;
	}

	@Override
	public int hashCode() {
		int hash = world == null ? 0 : world.hashCode();
		hash = 19 * hash + Double.hashCode(x);
		hash = 19 * hash + Double.hashCode(y);
		hash = 19 * hash + Double.hashCode(z);
		return 19 * (19 * hash + Float.floatToIntBits(pitch)) + Float.floatToIntBits(yaw);
	}

	@Override
	public String toString() {
		return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
	}
}
