/*
 * Drives the console server through setup, player and block commands to check how QuadeNo treats
 * [bp] signs. A sign Admin places for an existing game is registered and rewritten with the player
 * count and state, and the block behind it is recoloured. A sign naming no game shows an error,
 * and the one Bob places stays as written. Breaking the registered sign unregisters it and empties
 * the saved data list, while right-clicking it joins the game, or adds a spectator once /qsetup
 * fire has run.
 */
package quadeno.root;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

public class SignTest extends ConsoleTest {
	@Test
	void aSignOfASetupHolderFollowsItsGameUntilBroken() throws Exception {
		start();
		arena();
		String out = run("sign Admin 0 65 6 2 [bp]|arena", "player Bob", "sign Bob 1 65 6 2 [bp]|arena", "sign Admin 2 65 6 2 [bp]|nope");
		server.tick(8);
		// 0 65 7 is the block behind Admin's wall sign of data 2, dumped before and after Bob
		// joins: it reads WOOL data 5 beside 0/8 Free, then WOOL data 3 beside 1/8 Waiting.
		out += run("block 0 65 6", "block 0 65 7", "block 1 65 6", "block 2 65 6", "Bob /quadeno join arena", "block 0 65 6", "block 0 65 7");
		// A sign post's data is its rotation, not a wall it hangs on.
		server.getWorld("world").getBlockAt(0, 65, 6).setType(Material.SIGN_POST);
		server.getWorld("world").getBlockAt(0, 65, 6).setData((byte) 4);
		// Bob leaves while the registered block is a sign post, then Admin breaks it, which must
		// unregister the arena sign and leave the data list empty.
		out += run("Bob /quadeno leave", "break Admin 0 65 6");
		// Breaking the registered sign leaves Bob's neighbouring wall sign in place.
		assertEquals(Material.WALL_SIGN, server.getWorld("world").getBlockAt(1, 65, 6).getType());
		assertTrue(out.contains("[Admin] [BP] Registered sign arena at [world] 0 65 6"));
		assertTrue(out.contains("WALL_SIGN data 2 lines: [QuadeNo] | arena | 0/8 | Free\nWOOL data 5"));
		assertTrue(out.contains("WALL_SIGN data 2 lines: [bp] | arena |  | \n"));
		assertTrue(out.contains("WALL_SIGN data 2 lines: [bp] | game not found |  | \n"));
		assertTrue(out.contains("WALL_SIGN data 2 lines: [QuadeNo] | arena | 1/8 | Waiting\nWOOL data 3"));
		assertTrue(out.contains("[Admin] [BP] Sign arena unregistered"));
		assertTrue(QuadeNo.data.getStringList("data").isEmpty());
	}

	@Test
	void rightClickingAGameSignJoinsOrSpectatesARunningGame() throws Exception {
		start();
		arena();
		// A block whose last coordinate begins that of a game sign is no game sign.
		String out = run("sign Admin 0 65 36 2 [bp]|arena", "sign Admin 0 65 3 2 hello", "player Bob", "player Carol", "right Bob 0 65 3", "break Admin 0 65 3");
		// Neither the right-click on the plain sign nor breaking it may add Bob to the game or
		// unregister anything.
		assertFalse(game().contains(player("Bob")) || out.contains("unregistered"));
		assertEquals(1, QuadeNo.data.getStringList("data").size());
		// Bob's right-click joins the game; after /qsetup fire arena, Carol's right-click on the
		// same sign makes her a spectator rather than a player.
		run("right Bob 0 65 36", "Admin /qsetup fire arena", "right Carol 0 65 36");
		assertTrue(game().contains(player("Bob")));
		assertTrue(game().containsSpectator(player("Carol")));
	}
}
