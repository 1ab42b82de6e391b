// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
	public ItemStack[] getArmorContents();

	public void setArmorContents(ItemStack[] items);

	public ItemStack getItemInHand();

	public int getHeldItemSlot();

	public void setHeldItemSlot(int slot);
}
