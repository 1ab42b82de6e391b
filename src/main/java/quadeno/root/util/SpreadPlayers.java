package quadeno.root.util;

import quadeno.root.memory.PlayerData;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class SpreadPlayers {
	/**
	 * Moves the player onto a random standing place of the region of the player's game: on top of
	 * a solid block with air above, in the middle of the block.
	 */
	public static void spread(Player p) {
		Location loc = PlayerData.getGame(p).a().getRegion().randomBlock();
		p.teleport(loc.add(0.5, 1, 0.5));
	}
}
