// Stand-in for the Bukkit server API (Spigot 1.8.8): the particle effects QuadeNo and its config name.
package org.bukkit;

public enum Effect {
	FLAME,
	HAPPY_VILLAGER,
	HEART,
	WITCH_MAGIC;
}
