/*
 * Console tests of a match from lobby to reset: the countdowns shown in player levels, the start
 * spreading players with effects and a title, scoring on the target and items dropped from the
 * chest, the win with fireworks, the distance pull-back, and the last player leaving. start(...)
 * swaps config values to keep the numbers and waits short.
 */
package quadeno.root;

import quadeno.root.events.GameEndEvent;
import quadeno.root.events.GameStartEvent;
import quadeno.root.game.Game;
import quadeno.root.game.GameState;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

public class MatchTest extends ConsoleTest {
	/**
	 * Filled by listen() with each GameStartEvent's game and each GameEndEvent's winner, in the
	 * order they fire.
	 */
	final List<Object> events = new ArrayList<Object>();

	void listen() {
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onStart(GameStartEvent e) {
				events.add(e.getGame());
			}

			@EventHandler
			public void onEnd(GameEndEvent e) {
				events.add(e.getWinner());
			}
		}, QuadeNo.instance);
	}

	int count(EntityType type) {
		int n = 0;
		for(Entity e : server.getWorld("world").getEntities())
			if(e.getType() == type) n++;
		return n;
	}

	@Test
	void theLobbyCountdownHandsOnToTheStartCountdownAndTooFewPlayersCancelIt() throws Exception {
		// The config's "min-players: 40" becomes 3 and "max-players: 5" becomes 1. With two
		// players Bob's level reads 3 after 20 ticks. Once Carol leaves the level drops to 0 and
		// the game stays WAITING.
		start("min-players: 40", "min-players: 3", "max-players: 5", "max-players: 1");
		arena();
		run("player Bob", "player Carol", "Bob /quadeno join arena", "Carol /quadeno join arena");
		server.tick(20);
		assertEquals(3, player("Bob").getLevel());
		run("Carol /quadeno leave");
		server.tick(100);
		assertEquals(0, player("Bob").getLevel());
		assertEquals(GameState.WAITING, game().getState());
		run("Carol /quadeno join arena");
		server.tick(60);
		// until keeps ticking because the start may wait on async tasks.
		until(() -> game().getState() == GameState.RUNNING);
	}

	@Test
	void aLobbyCountdownStartingBelowItsEndHandsOnAtOnce() throws Exception {
		// With the values 1 and 2, two joins bring the game to RUNNING without the countdown being
		// seen.
		start("min-players: 40", "min-players: 1", "max-players: 5", "max-players: 2");
		arena();
		run("player Bob", "player Carol", "Bob /quadeno join arena", "Carol /quadeno join arena");
		until(() -> game().getState() == GameState.RUNNING);
	}

	@Test
	void aFullArenaGoesStraightToTheStartCountdown() throws Exception {
		start("min-players: 40", "min-players: 3", "max-players: 5", "max-players: 1");
		// The arena's max of 2 is filled by the two joins, so Bob's level never shows the lobby
		// countdown's 3.
		arena("Admin /qsetup players arena max 2");
		run("player Bob", "player Carol", "Bob /quadeno join arena", "Carol /quadeno join arena");
		server.tick(20);
		assertNotEquals(3, player("Bob").getLevel());
		until(() -> game().getState() == GameState.RUNNING);
	}

	@Test
	void theStartSpreadsThePlayersOverTheRegionWithEffectsAndTitle() throws Exception {
		start();
		arena();
		listen();
		String out = run("player Bob", "Bob /quadeno join arena", "Admin /qsetup fire arena");
		Location at = player("Bob").getLocation();
		// Math.abs covers negative x, since the x of a block's middle is ±0.5 modulo 1.
		assertEquals(0.5, Math.abs(at.getX() % 1));
		// at.add changes at itself, so at.getBlock() is then the floor block under Bob, which must
		// be stone inside the region.
		assertTrue(game().a().getRegion().contains(at.add(0, -1, 0)) && at.getBlock().getType() == Material.STONE);
		assertEquals(3, player("Bob").getActivePotionEffects().size());
		assertTrue(out.contains("[Bob] title: Go! / Stand on the target block\n[Bob] sound: LEVEL_UP"));
		assertEquals(game(), events.get(0));
	}

	@Test
	void playersOnTheHoppingTargetScoreAndItemsRainFromTheChest() throws Exception {
		start();
		arena();
		// Carol is moved to 20 64 0, away from the floor. Two dropped items appear right after
		// fire.
		run("player Bob", "player Carol", "Bob /quadeno join arena", "Carol /quadeno join arena", "Admin /qsetup fire arena", "move Carol 20 64 0");
		assertEquals(2, count(EntityType.DROPPED_ITEM));
		// 200 ticks leave time for the diamond target block to appear, which target() then finds.
		server.tick(200);
		Location target = target();
		String out = run("move Bob " + target.getBlockX() + " 64 " + target.getBlockZ());
		// The score can land a few ticks later, so the test ticks until it shows.
		until(() -> game().getScore(player("Bob")) > 0);
		out += out() + run("look Bob");
		// The particles are printed at the target block's middle, x and z plus 0.5, at y 63.
		assertTrue(out.contains("[Bob] particles: 100 WITCH_MAGIC at " + (target.getX() + 0.5) + " 63.0 " + (target.getZ() + 0.5)));
		assertTrue(out.contains("    Bob: 1 2\n    Carol: 0 1"));
		server.tick(200);
		assertNotNull(target());
		// After another 200 ticks a target still exists, either at the same place or with the old
		// place back to stone.
		assertTrue(target().equals(target) || target.getBlock().getType() == Material.STONE);
		run("Admin /qsetup stop arena");
		// Stopping the arena removes the dropped items.
		assertEquals(0, count(EntityType.DROPPED_ITEM));
	}

	@Test
	void itemsRainFromWhereverTheChestHoldsThemAndAnEmptyChestRainsNone() throws Exception {
		start();
		arena();
		Inventory chest = ((Chest) server.getWorld("world").getBlockAt(20, 64, 20).getState()).getInventory();
		// Moving the bow from slot 0 to slot 5 shows that drops do not depend on the chest's first
		// slot.
		chest.setItem(5, chest.getItem(0));
		chest.setItem(0, null);
		run("player Bob", "Bob /quadeno join arena", "Admin /qsetup fire arena");
		assertEquals(2, count(EntityType.DROPPED_ITEM));
		chest.clear();
		// With the chest empty, fire still starts the game but drops nothing.
		String out = run("Admin /qsetup stop arena", "Admin /qsetup start arena", "Bob /quadeno join arena", "Admin /qsetup fire arena");
		assertTrue(out.contains("[Bob] title: Go!"));
		assertEquals(0, count(EntityType.DROPPED_ITEM));
	}

	/**
	 * The shared win setup. Bob stands at 3 64 3 before joining so his return can be checked, then
	 * steps onto the target. The test waits for RELOADING and one more tick.
	 */
	void bobWins() throws Exception {
		arena();
		listen();
		run("player Bob", "move Bob 3 64 3", "player Carol", "Bob /quadeno join arena", "Carol /quadeno join arena", "Admin /qsetup fire arena");
		server.tick(200);
		run("move Bob " + target().getBlockX() + " 64 " + target().getBlockZ());
		until(() -> game().getState() == GameState.RELOADING);
		server.tick(1);
	}

	@Test
	void theFirstToTheWinLimitWinsWithFireworksThenEverybodyIsGivenBack() throws Exception {
		// "win-limit: 1" makes Bob's first point the win.
		start("win-limit: 30", "win-limit: 1");
		bobWins();
		assertTrue(out().contains("[Bob] title: You win! / Well played"));
		assertEquals(player("Bob"), events.get(1));
		assertEquals(1, count(EntityType.FIREWORK));
		// 160 ticks after the win the game is FREE and empty, and Bob is back at 3.5.
		server.tick(160);
		assertEquals(GameState.FREE, game().getState());
		assertTrue(game().getPlayers().isEmpty());
		assertEquals(3.5, player("Bob").getLocation().getX());
	}

	@Test
	void stoppingTheGameDuringTheWinStopsTheFireworks() throws Exception {
		start("win-limit: 30", "win-limit: 1");
		bobWins();
		run("Admin /qsetup stop arena");
		// 40 ticks span two of Fireworker's 20-tick periods, and no rocket is left.
		server.tick(40);
		assertEquals(0, count(EntityType.FIREWORK));
		server.tick(120);
		// After the rest of the wait the stopped arena is still not listed, so the reset after the
		// win does not bring it back.
		assertTrue(run("Admin /quadeno list").contains("[Admin] 0 games available:"));
	}

	@Test
	void aPlayerBeyondTheDistanceIsPulledBackWhileTheGameRuns() throws Exception {
		start();
		arena("Admin /qsetup distance arena 15");
		// Moving to z -9 puts Bob at z -8.5, 17 from the center's 8.5, beyond 15. While waiting he
		// stays there. The move is repeated because the check reads where the player stands as the
		// next move begins.
		run("player Bob", "Bob /quadeno join arena", "move Bob 0 64 -9", "move Bob 0 64 -9");
		assertEquals(-8.5, player("Bob").getLocation().getZ());
		// The check reads where the player stands as the next step begins.
		run("Admin /qsetup fire arena", "move Bob 0 64 -9", "move Bob 0 64 -9");
		// Once the game runs, the same moves send him to the center.
		assertEquals(game().a().getCenter(), player("Bob").getLocation());
	}

	@Test
	void theLastPlayerLeavingEndsARunningGameAndQuittingLeavesIt() throws Exception {
		start();
		arena();
		// Quitting counts as leaving, so one player is left in the running game.
		run("player Bob", "player Carol", "Bob /quadeno join arena", "Carol /quadeno join arena", "Admin /qsetup fire arena", "quit Carol");
		Game game = game();
		assertEquals(1, game.getPlayers().size());
		Player bob = player("Bob");
		run("Bob /quadeno leave");
		assertEquals(GameState.FREE, game.getState());
		// Bob leaving last resets the game to FREE and clears his effects.
		assertEquals(0, bob.getActivePotionEffects().size());
	}
}
