/*
 * Console tests of /qsetup. They cover help and unknown sub-commands for permission holders only,
 * create, and setting the lobby, center, region, distance and player counts. They also cover the
 * guarded items chest, info, start, stop, fire, list and reload. Most checks read the printed chat
 * or a new ArenaInstaller, which reads the stored arena back.
 */
package quadeno.root;

import quadeno.root.game.ArenaInstaller;
import quadeno.root.game.GameState;
import quadeno.root.memory.GameUtils;
import quadeno.root.util.Region;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;

public class SetupCommandTest extends ConsoleTest {
	@Test
	void helpAndUnknownSubCommandAnswerSetupHoldersOnly() throws Exception {
		start();
		String out = run("player Admin op", "player Bob", "Admin /qsetup", "Admin /qsetup foo", "Bob /qsetup", "Bob /qsetup create x");
		assertTrue(out.contains("[Admin] Create new game - /qsetup create <name>"));
		assertTrue(out.contains("[Admin] [BP] Unknown sub-command 'foo'. Check command help"));
		// Bob is not op, and nothing at all is printed to him.
		assertFalse(out.contains("[Bob]"));
	}

	@Test
	void createWritesTheArenaFileAndRefusesANameTakenInAnyCase() throws Exception {
		start();
		// The second name differs only in case and is refused. The file keeps the case given at
		// creation.
		String out = run("player Admin op", "Admin /qsetup create Arena", "Admin /qsetup create ARENA");
		assertTrue(new File(folder, "plugins/QuadeNo/games/Arena.yml").isFile());
		assertTrue(out.contains("[Admin] [BP] Game 'Arena' successfully created!"));
		assertTrue(out.contains("[Admin] [BP] Game 'ARENA' already exists."));
	}

	@Test
	void lobbyAndCenterAreStoredOnlyWhileTheArenaIsDisabled() throws Exception {
		start();
		arena();
		// Admin stood at 0 64 8. Center and lobby are stored at the block's middle, x and z plus
		// 0.5.
		assertEquals(new Location(server.getWorld("world"), 0.5, 64, 8.5), game().a().getCenter());
		assertEquals(new Location(server.getWorld("world"), 0.5, 64, 0.5), game().a().getLobby());
		// The arena is started, so setlobby and center are refused and the lobby keeps x 0.5.
		String out = run("move Admin 2 64 2", "Admin /qsetup setlobby arena", "Admin /qsetup center arena", "Admin /qsetup setlobby nope");
		assertEquals(2, out.split("You must disable this arena").length - 1);
		assertTrue(out.contains("Game 'nope' does not exists."));
		assertEquals(0.5, new ArenaInstaller("arena").getLobby().getX());
	}

	@Test
	void theMarkingWandSetsTheCornersThatSelectStores() throws Exception {
		start();
		// Selecting before marking is refused. The left click at 9 9 9 before mark sets no point,
		// so "First position set" appears once.
		String out = run("player Admin op", "Admin /qsetup create arena", "Admin /qsetup select arena", "left Admin 9 9 9", "Admin /qsetup mark",
				"left Admin 1 63 2", "right Admin -3 60 4", "Admin /qsetup select arena");
		assertTrue(out.contains("[Admin] [BP] Points have not yet been set"));
		assertEquals(1, out.split("First position set").length - 1);
		Region region = new ArenaInstaller("arena").getRegion();
		// The left click gives pos1 and the right click pos2, kept as clicked rather than sorted
		// into lower and upper corners.
		assertEquals(new Location(server.getWorld("world"), 1, 63, 2), region.getpos1());
		assertEquals(new Location(server.getWorld("world"), -3, 60, 4), region.getpos2());
	}

	@Test
	void distanceIsReadOrSetAndMustBeANumber() throws Exception {
		start();
		// A new arena reads 50.0. A word is refused and a decimal like 12.5 is kept.
		String out = run("player Admin op", "Admin /qsetup create arena", "Admin /qsetup distance arena", "Admin /qsetup distance arena far",
				"Admin /qsetup distance arena 12.5", "Admin /qsetup distance arena");
		assertTrue(out.contains("Distance: 50.0") && out.contains("Distance must be a number") && out.contains("Distance: 12.5"));
	}

	@Test
	void playerCountsMustBePositiveAndMinOrMax() throws Exception {
		start();
		// Max 0 and the key "mid" are refused, leaving min 3 and max 6 stored.
		String out = run("player Admin op", "Admin /qsetup create arena", "Admin /qsetup players arena min 3", "Admin /qsetup players arena max 0",
				"Admin /qsetup players arena mid 5", "Admin /qsetup players arena max 6");
		assertTrue(out.contains("Count must be a positive number") && out.contains("'mid' is not a min/max value"));
		assertEquals(3, new ArenaInstaller("arena").getMinPlayers());
		assertEquals(6, new ArenaInstaller("arena").getMaxPlayers());
	}

	@Test
	void thePlacedChestHoldsTheItemsAndIsGuarded() throws Exception {
		start();
		// In chest mode a stone placement is refused and a chest placement is set. The chest
		// survives both breaks.
		String out = run("player Admin op", "player Bob", "Admin /qsetup chest", "place Admin 1 64 1 STONE", "Admin /qsetup chest", "place Admin 2 64 2 CHEST",
				"break Bob 2 64 2", "break Admin 2 64 2", "right Bob 2 64 2", "right Admin 2 64 2");
		assertTrue(out.contains("[Admin] This block is not a chest"));
		assertTrue(out.contains("[Admin] Chest has been set to [world] 2 64 2"));
		assertTrue(out.contains("[Admin] [BP] Items container"));
		assertEquals(Material.CHEST, server.getWorld("world").getBlockAt(2, 64, 2).getType());
		// Exactly one BLAZE_HIT sound is printed, and it goes to Bob.
		assertEquals(1, out.split("sound: BLAZE_HIT").length - 1);
		assertTrue(out.contains("[Bob] sound: BLAZE_HIT"));
	}

	@Test
	void infoTellsTheNextMissingPartAndItsLinesTeleport() throws Exception {
		start();
		run("player Admin op", "Admin /qsetup create arena", "Admin /qsetup setlobby arena");
		String out = run("Admin /qsetup info arena", "move Admin 4 64 4", "Admin /qsetup toLobby arena");
		assertTrue(out.contains("[Admin] [BP] Arena: arena (STOPPED)"));
		// The region is not set and "null" is printed in its place. The counts shown are a new
		// arena's 8 and 2.
		assertTrue(out.contains("[Admin] Located in null"));
		assertTrue(out.contains("[Admin] Max players = 8; Min players = 2"));
		assertTrue(out.contains("[Admin] Region is undefined"));
		assertTrue(out.contains("[Admin] Lobby: [world] 0 64 0\n[Admin] click: /qsetup toLobby arena"));
		// No center was set, so info prints no Center line.
		assertFalse(out.contains("Center:"));
		// Clicking the lobby line runs /qsetup toLobby, which moves Admin from 4 64 4 to the
		// lobby's x 0.5.
		assertEquals(0.5, player("Admin").getLocation().getX());
	}

	@Test
	void startWaitsForAReadyArenaStopGivesPlayersBackAndFireStartsTheMatch() throws Exception {
		start();
		String out = run("player Admin op", "Admin /qsetup create arena", "Admin /qsetup start arena");
		// Start is refused until the arena is complete, with a hint to run info.
		assertTrue(out.contains("[Admin] [BP] Arena 'arena' is not installed\n[Admin] /qsetup info arena"));
		arena();
		assertTrue(new ArenaInstaller("arena").isEnabled());
		run("player Bob", "Bob /quadeno join arena", "Admin /qsetup fire arena");
		assertEquals(GameState.RUNNING, game().getState());
		out = run("Admin /qsetup stop arena");
		// Stop sends players out, clears the enabled flag and leaves the game STOPPED.
		assertTrue(out.contains("[Bob] You left arena") && out.contains("Arena 'arena' has been stopped"));
		assertFalse(new ArenaInstaller("arena").isEnabled());
		assertEquals(GameState.STOPPED, game().getState());
	}

	@Test
	void listColoursArenasByStateAndReloadRespawnsStartedGames() throws Exception {
		start();
		arena();
		run("Admin /qsetup create other", "player Bob", "Bob /quadeno join arena");
		final List<String> said = new ArrayList<String>();
		// A sender that records every message and holds every permission, so list's lines can be
		// compared exactly, colour codes included.
		CommandSender sender = new CommandSender() {
			public void sendMessage(String message) {
				said.add(message);
			}

			public boolean hasPermission(String name) {
				return true;
			}

			public String getName() {
				return "Tester";
			}
		};
		server.dispatchCommand(sender, "qsetup list");
		assertEquals("§7There are 2 games was found.", said.get(0));
		// The started arena shows its player count in parentheses, and the arena that was never
		// started is coloured differently.
		assertTrue(said.get(1).contains("§barena§f(1)") && said.get(1).contains("§cother"));
		Path config = new File(folder, "plugins/QuadeNo/config.yml").toPath();
		// The join message is changed in config.yml on disk. After reload, Bob is sent out of the
		// arena and his next join prints the new text.
		Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace("'&aYou joined &e{game}'", "'Welcome'").getBytes("UTF-8"));
		String out = run("Admin /qsetup reload", "Bob /quadeno join arena");
		assertTrue(out.contains("[Bob] You left arena") && out.contains("[Bob] Welcome"));
		assertEquals("arena", GameUtils.getJoinableGames().get(0).getName());
	}
}
