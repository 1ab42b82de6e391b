// Stand-in for the Bukkit server API (Spigot 1.8.8), the server side: only what QuadeNo and the console server call.
package stubserver;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Slots hold the stacks given to them; null is an empty slot.
 */
public class StubInventory implements Inventory {
	protected final ItemStack[] items;

	public StubInventory(int size) {
		items = new ItemStack[size];
	}

	@Override
	public ItemStack getItem(int index) {
		return items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}

	/**
	 * Fills similar stacks up to their stack size first, then empty slots; what finds no room is
	 * given back by its argument index.
	 */
	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
		for(int i = 0; i < add.length; i++) {
			ItemStack stack = add[i].clone();
			for(int slot = 0; slot < items.length && stack.getAmount() > 0; slot++) {
				if(items[slot] != null && items[slot].isSimilar(stack)) {
					int moved = Math.min(stack.getAmount(), stack.getMaxStackSize() - items[slot].getAmount());
					if(moved <= 0) continue;
					items[slot].setAmount(items[slot].getAmount() + moved);
					stack.setAmount(stack.getAmount() - moved);
				}
			}
			for(int slot = 0; slot < items.length && stack.getAmount() > 0; slot++) {
				if(items[slot] == null || items[slot].getType() == Material.AIR) {
					ItemStack part = stack.clone();
					part.setAmount(Math.min(stack.getAmount(), stack.getMaxStackSize()));
					items[slot] = part;
					stack.setAmount(stack.getAmount() - part.getAmount());
				}
			}
			if(stack.getAmount() > 0) leftover.put(i, stack);
		}
		return leftover;
	}

	@Override
	public ItemStack[] getContents() {
		return items.clone();
	}

	@Override
	public void setContents(ItemStack[] contents) {
		if(contents.length > items.length) throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
		Arrays.fill(items, null);
		System.arraycopy(contents, 0, items, 0, contents.length);
	}

	@Override
	public void clear() {
		Arrays.fill(items, null);
	}
}
