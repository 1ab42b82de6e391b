// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
	public ItemStack getItem(int index);

	public void setItem(int index, ItemStack item);

	public HashMap<Integer, ItemStack> addItem(ItemStack... items);

	public ItemStack[] getContents();

	public void setContents(ItemStack[] items);

	public void clear();
}
