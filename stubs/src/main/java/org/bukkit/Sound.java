// Stand-in for the Bukkit server API (Spigot 1.8.8): the sounds QuadeNo and its config name.
package org.bukkit;

public enum Sound {
	BLAZE_HIT,
	CLICK,
	FIREWORK_LAUNCH,
	LEVEL_UP,
	NOTE_PLING,
	ORB_PICKUP;
}
