// Stand-in for the Bukkit server API (Spigot 1.8.8), the server side: only what QuadeNo and the console server call.
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Blocks are kept only where they are not air; a chest keeps its inventory and a sign its lines
 * until the block's type changes.
 */
public class StubWorld implements World {
	static class Cell {
		final Material type;
		byte data;
		String[] lines = { "", "", "", "" };
		final StubInventory inventory = new StubInventory(27);

		Cell(Material type) {
			this.type = type;
		}
	}

	private final String name;
	private final ConsoleServer server;
	private final Map<String, Cell> cells = new ConcurrentHashMap<String, Cell>();
	final List<StubEntity> entities = new CopyOnWriteArrayList<StubEntity>();

	public StubWorld(String name, ConsoleServer server) {
		this.name = name;
		this.server = server;
	}

	@Override
	public String getName() {
		return name;
	}

	Cell cell(int x, int y, int z) {
		return cells.get(x + "," + y + "," + z);
	}

	void setType(int x, int y, int z, Material type) {
		String key = x + "," + y + "," + z;
		Cell cell = cells.get(key);
		if(type == Material.AIR) cells.remove(key);
		else if(cell == null || cell.type != type) cells.put(key, new Cell(type));
		else cell.data = 0;
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return new StubBlock(this, x, y, z);
	}

	@Override
	public Item dropItem(Location location, ItemStack item) {
		StubItem entity = new StubItem(location, item.clone());
		entities.add(entity);
		return entity;
	}

	@Override
	public Entity spawnEntity(Location location, EntityType type) {
		// Every type gets a plain StubEntity, so a cast to a type-specific interface such as
		// Firework fails, unlike with Bukkit's spawned entities.
		StubEntity entity = new StubEntity(type, location);
		entities.add(entity);
		return entity;
	}

	@Override
	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	@Override
	public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for(StubEntity e : entities) {
			Location l = e.getLocation();
			if(Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z)
				nearby.add(e);
		}
		return nearby;
	}

	/**
	 * A firework rocket bursts and is gone a second and a half after its launch.
	 */
	void tick() {
		// The lifetime is a fixed 30 ticks whatever the rocket's power, which sets the flight time
		// on the server.
		for(StubEntity e : entities)
			if(e.getType() == EntityType.FIREWORK && ++e.ticksLived > 30) e.remove();
	}

	@Override
	public Spigot spigot() {
		return new Spigot() {
			@Override
			public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ,
					float speed, int particleCount, int radius) {
				for(Entity e : getNearbyEntities(location, radius, radius, radius)) {
					if(e instanceof StubPlayer)
						server.show((StubPlayer) e, "particles: " + particleCount + " " + effect + " at " + location.getX() + " " + location.getY() + " " + location.getZ());
				}
			}
		};
	}
}
