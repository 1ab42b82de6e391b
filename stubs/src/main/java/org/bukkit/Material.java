// Stand-in for the Bukkit server API (Spigot 1.8.8): the materials QuadeNo, its config and an arena use, with their legacy ids.
package org.bukkit;

public enum Material {
	AIR(0),
	STONE(1),
	GRASS(2),
	DIRT(3),
	WOOD(5),
	GLASS(20),
	WOOL(35),
	GOLD_BLOCK(41),
	IRON_BLOCK(42),
	CHEST(54),
	DIAMOND_BLOCK(57),
	SIGN_POST(63),
	WALL_SIGN(68),
	EMERALD_BLOCK(133),
	BOW(261),
	ARROW(262),
	DIAMOND(264),
	STICK(280),
	SNOW_BALL(332),
	SLIME_BALL(341),
	EGG(344),
	ENDER_PEARL(368),
	BLAZE_ROD(369);

	private final int id;

	private Material(int id) {
		this.id = id;
	}

	@Deprecated
	public static Material getMaterial(int id) {
		for(Material m : values())
			if(m.id == id) return m;
		return null;
	}
}
