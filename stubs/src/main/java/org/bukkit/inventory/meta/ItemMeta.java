// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta extends Cloneable {
	public boolean hasDisplayName();

	public String getDisplayName();

	public void setDisplayName(String name);

	public boolean hasLore();

	public List<String> getLore();

	public void setLore(List<String> lore);

	public ItemMeta clone();
}
