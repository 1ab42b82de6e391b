// Stand-in for the Bukkit server API (Spigot 1.8.8), the server side: only what QuadeNo and the console server call.
package stubserver;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * 36 slots, the first nine the hotbar, and four armour slots.
 */
public class StubPlayerInventory extends StubInventory implements PlayerInventory {
	private final ItemStack[] armor = new ItemStack[4];
	private int heldSlot;

	public StubPlayerInventory() {
		super(36);
	}

	@Override
	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	@Override
	public void setArmorContents(ItemStack[] items) {
		for(int i = 0; i < armor.length; i++)
			armor[i] = items != null && i < items.length ? items[i] : null;
	}

	@Override
	public ItemStack getItemInHand() {
		return items[heldSlot] == null ? new ItemStack(Material.AIR) : items[heldSlot];
	}

	@Override
	public int getHeldItemSlot() {
		return heldSlot;
	}

	@Override
	public void setHeldItemSlot(int slot) {
		if(slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		heldSlot = slot;
	}
}
