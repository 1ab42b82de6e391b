/*
 * Tests the plug-in's life across enables. Enabling creates config.yml, data.yml and the games
 * folder. Stopping the server hands a player in a running game back to where he stood. Enabling
 * again in the same folder loads the started arena as joinable and FREE.
 */
package quadeno.root;

import quadeno.root.game.GameState;
import quadeno.root.memory.GameUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

public class PluginLifeTest extends ConsoleTest {
	@Test
	void enableMakesTheDataFolderAndLoadsStartedArenasAndDisableGivesPlayersBack() throws Exception {
		start();
		File data = new File(folder, "plugins/QuadeNo");
		assertTrue(new File(data, "config.yml").isFile() && new File(data, "data.yml").isFile() && new File(data, "games").isDirectory());
		arena();
		run("player Bob", "move Bob 3 64 3", "Bob /quadeno join arena", "Admin /qsetup fire arena");
		// Stopping the server disables the plug-in, whose onDisable calls GameUtils.despawn. That
		// is what gives Bob back at 3.5 64 3.5.
		server.stop();
		assertTrue(out().contains("[Bob] You left arena"));
		assertEquals(new Location(server.getWorld("world"), 3.5, 64, 3.5), player("Bob").getLocation());
		// The second start reuses the same temporary folder, so games/arena.yml is still there to
		// load.
		start();
		assertEquals("arena", GameUtils.getJoinableGames().get(0).getName());
		assertEquals(GameState.FREE, GameUtils.getJoinableGames().get(0).getState());
	}
}
