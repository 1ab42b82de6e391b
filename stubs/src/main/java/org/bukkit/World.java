// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
	public String getName();

	public Block getBlockAt(int x, int y, int z);

	public Item dropItem(Location location, ItemStack item);

	public Entity spawnEntity(Location location, EntityType type);

	public List<Entity> getEntities();

	public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

	public Spigot spigot();

	public class Spigot {
		public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ,
				float speed, int particleCount, int radius) {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}
}
