// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import stubserver.StubItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	@Deprecated
	public ItemStack(int type) {
		this(Material.getMaterial(type));
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * Always 64, unlike Bukkit, which returns the material's own limit, such as 1 for a sword.
	 */
	public int getMaxStackSize() {
		return 64;
	}

	/**
	 * A copy, as in Bukkit; null for air. Changes reach the stack through setItemMeta.
	 */
	public ItemMeta getItemMeta() {
		if(type == Material.AIR) return null;
		return meta == null ? new StubItemMeta() : meta.clone();
	}

	public boolean hasItemMeta() {
		return meta != null && (meta.hasDisplayName() || meta.hasLore());
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	/**
	 * Same type and meta, whatever the amount.
	 */
	public boolean isSimilar(ItemStack stack) {
		// Two air stacks are never similar here, because air has no meta, while Bukkit calls them
		// similar.
		return stack != null && type == stack.type && getItemMeta() != null && getItemMeta().equals(stack.getItemMeta());
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack stack = (ItemStack) super.clone();
			if(meta != null) stack.meta = meta.clone();
			return stack;
		} catch(CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ItemStack && amount == ((ItemStack) obj).amount && isSimilar((ItemStack) obj);
	}

	@Override
	public int hashCode() {
		return 31 * (type == null ? 0 : type.hashCode()) + amount;
	}

	@Override
	public String toString() {
		ItemMeta m = getItemMeta();
		return type + " x" + amount + (m != null && m.hasDisplayName() ? " \"" + m.getDisplayName() + "\"" : "");
	}
}
