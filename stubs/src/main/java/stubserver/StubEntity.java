// Stand-in for the Bukkit server API (Spigot 1.8.8), the server side: only what QuadeNo and the console server call.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

public class StubEntity implements Entity {
	private final EntityType type;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	int ticksLived;

	StubEntity(EntityType type, Location location) {
		this.type = type;
		this.location = location.clone();
	}

	/**
	 * A copy: changing it doesn't move the entity.
	 */
	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	@Override
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>(getWorld().getNearbyEntities(location, x, y, z));
		nearby.remove(this);
		return nearby;
	}

	@Override
	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	@Override
	public EntityType getType() {
		return type;
	}

	@Override
	public void remove() {
		((StubWorld) getWorld()).entities.remove(this);
	}
}
