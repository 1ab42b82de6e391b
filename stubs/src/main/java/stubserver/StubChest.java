// Stand-in for the Bukkit server API (Spigot 1.8.8), the server side: only what QuadeNo and the console server call.
package stubserver;

import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;

public class StubChest extends StubBlockState implements Chest {
	StubChest(StubBlock block) {
		super(block);
	}

	/**
	 * The chest's own inventory, not a copy.
	 */
	@Override
	public Inventory getInventory() {
		return block.cell().inventory;
	}
}
