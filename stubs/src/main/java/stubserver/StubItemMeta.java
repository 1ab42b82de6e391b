// Stand-in for the Bukkit server API (Spigot 1.8.8), the server side: only what QuadeNo and the console server call.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;

public class StubItemMeta implements ItemMeta {
	private String displayName;
	private List<String> lore;

	/**
	 * An empty string counts as a display name here, whereas CraftBukkit reports no name for it.
	 */
	@Override
	public boolean hasDisplayName() {
		return displayName != null;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		this.displayName = name;
	}

	/**
	 * Likewise an empty list counts as lore here, unlike CraftBukkit.
	 */
	@Override
	public boolean hasLore() {
		return lore != null;
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	@Override
	public StubItemMeta clone() {
		StubItemMeta meta = new StubItemMeta();
		meta.displayName = displayName;
		meta.setLore(lore);
		return meta;
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof StubItemMeta)) return false;
		StubItemMeta o = (StubItemMeta) obj;
		return (displayName == null ? o.displayName == null : displayName.equals(o.displayName))
				&& (lore == null ? o.lore == null : lore.equals(o.lore));
	}

	@Override
	public int hashCode() {
		return (displayName == null ? 0 : displayName.hashCode()) * 31 + (lore == null ? 0 : lore.hashCode());
	}
}
