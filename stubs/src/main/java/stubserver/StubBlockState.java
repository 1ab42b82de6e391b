// Stand-in for the Bukkit server API (Spigot 1.8.8), the server side: only what QuadeNo and the console server call.
package stubserver;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

/**
 * A snapshot of a block: changes reach the world with update(), and only while the block is
 * still of the snapshot's type.
 */
public class StubBlockState implements BlockState {
	protected final StubBlock block;
	private final Material type;
	private final byte data;

	StubBlockState(StubBlock block) {
		this.block = block;
		this.type = block.getType();
		this.data = block.getData();
	}

	@Override
	public Block getBlock() {
		return block;
	}

	@Override
	public Location getLocation() {
		return block.getLocation();
	}

	@Override
	public Material getType() {
		return type;
	}

	@Override
	public boolean update() {
		if(block.getType() != type) return false;
		block.setData(data);
		return true;
	}
}
