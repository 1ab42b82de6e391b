// Stand-in for the Bukkit server API (Spigot 1.8.8), the server side: only what QuadeNo and the console server call.
package stubserver;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

/**
 * A place in the world; what stands there is read from the world each time.
 */
public class StubBlock implements Block {
	private final StubWorld world;
	private final int x;
	private final int y;
	private final int z;

	StubBlock(StubWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	StubWorld.Cell cell() {
		return world.cell(x, y, z);
	}

	@Override
	public Material getType() {
		StubWorld.Cell cell = cell();
		return cell == null ? Material.AIR : cell.type;
	}

	@Override
	public void setType(Material type) {
		setType(type, true);
	}

	/**
	 * The applyPhysics flag is ignored, so no physics or neighbour updates follow a change here,
	 * as they can on the server.
	 */
	@Override
	public boolean setType(Material type, boolean applyPhysics) {
		world.setType(x, y, z, type);
		return true;
	}

	@Override
	public byte getData() {
		StubWorld.Cell cell = cell();
		return cell == null ? 0 : cell.data;
	}

	@Override
	public void setData(byte data) {
		setData(data, true);
	}

	@Override
	public void setData(byte data, boolean applyPhysics) {
		StubWorld.Cell cell = cell();
		if(cell != null) cell.data = data;
	}

	@Override
	public BlockState getState() {
		switch(getType()) {
		case CHEST:
			return new StubChest(this);
		case WALL_SIGN:
		case SIGN_POST:
			return new StubSign(this);
		default:
			return new StubBlockState(this);
		}
	}

	@Override
	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public int getZ() {
		return z;
	}
}
