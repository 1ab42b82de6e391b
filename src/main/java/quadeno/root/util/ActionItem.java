/*
 * Builds the leave and start lobby items from plugin config. Each method reads an item id under
 * inventory.lobby-items, with a fallback when the key is absent, and an optional display name. In
 * that name every & becomes the § colour-code character.
 */
package quadeno.root.util;

import quadeno.root.QuadeNo;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ActionItem {
	public static ItemStack getQuitItem(){
		FileConfiguration config = QuadeNo.instance.getConfig();
		int id = config.getInt("inventory.lobby-items.leave.id",341);
		String name = config.getString("inventory.lobby-items.leave.name");
		
		// A new stack is made on every call, so callers can change it freely. When no name is
		// configured, the item keeps its default name.
		ItemStack item = new ItemStack(id);
		ItemMeta meta = item.getItemMeta();
		if(name != null) meta.setDisplayName(name.replace("&", "§"));
		item.setItemMeta(meta);
		
		return item;
	}
	public static ItemStack getStartItem(){
		FileConfiguration config = QuadeNo.instance.getConfig();
		int id = config.getInt("inventory.lobby-items.start.id",264);
		String name = config.getString("inventory.lobby-items.start.name");
		
		ItemStack item = new ItemStack(id);
		ItemMeta meta = item.getItemMeta();
		if(name != null) meta.setDisplayName(name.replace("&", "§"));
		item.setItemMeta(meta);
		
		return item;
	}
}
