/*
 * Console tests for /quadeno join, leave and list, the lobby hotbar items, command filtering
 * inside a game, and the join and left events. Each test builds the started "arena" through
 * ConsoleTest, types player lines and checks the printed chat, the player's state and PlayerData.
 */
package quadeno.root;

import quadeno.root.events.PlayerJoinGameEvent;
import quadeno.root.events.PlayerLeftGameEvent;
import quadeno.root.game.GameState;
import quadeno.root.memory.PlayerData;
import quadeno.root.util.ActionItem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

public class JoinCommandTest extends ConsoleTest {
	@Test
	void joinTakesThePlayerToTheLobbyOrSpectatesARunningGame() throws Exception {
		start();
		arena();
		String out = run("player Bob", "move Bob 3 64 3", "Bob /quadeno join arena", "look Bob", "player Carol", "Carol /quadeno join nope",
				"Admin /qsetup create anotherlongarena", "Carol /quadeno join anotherlongarena");
		// Bob stood at 3 64 3. X 0.5 is the lobby set at the spawn, so the join teleported him
		// there.
		assertEquals(0.5, player("Bob").getLocation().getX());
		// With the default config the leave item is in hotbar slot 8.
		assertTrue(player("Bob").getInventory().getItem(8).isSimilar(ActionItem.getQuitItem()));
		assertTrue(out.contains("[Bob] You joined arena\n[Bob] [QuadeNo] Bob joined the game"));
		assertTrue(out.contains("  sidebar: QuadeNo\n    Arena: arena 3\n    -------- 2\n    Bob: 0 1"));
		// An unknown name and an arena that exists but was never started give different answers.
		assertTrue(out.contains("[Carol] Game nope not found") && out.contains("[Carol] Game anotherlongarena is stopped"));
		out = run("Admin /qsetup setlobby anotherlongarena", "Admin /qsetup select anotherlongarena", "Admin /qsetup center anotherlongarena",
				"Admin /qsetup start anotherlongarena", "player Dave", "Dave /quadeno join anotherlongarena");
		assertTrue(out.contains("[Dave] You joined anotherlongarena"));
		// After fire the game runs, so Carol's join makes her a spectator. Leaving then ends the
		// spectating and her flight, and Bob can see her.
		out = run("Admin /qsetup fire arena", "Carol /quadeno join arena", "Carol /quadeno leave");
		assertTrue(out.contains("[Carol] You are spectating arena"));
		assertFalse(PlayerData.isSpectator(player("Carol")) || player("Carol").isFlying());
		assertTrue(player("Bob").canSee(player("Carol")));
	}

	@Test
	void leaveGivesBackWhereThePlayerWasWithTheirThings() throws Exception {
		start();
		arena();
		run("player Bob", "move Bob 3 64 3");
		Player bob = player("Bob");
		// These values are set before the join so the test can tell that the join replaces them
		// and the leave gives them back.
		bob.setLevel(7);
		bob.setHealth(15);
		bob.setGameMode(GameMode.CREATIVE);
		bob.getInventory().setItem(0, new ItemStack(Material.STICK));
		run("Bob /quadeno join arena");
		assertEquals(0, bob.getLevel());
		assertEquals(20, bob.getHealth());
		assertEquals(GameMode.ADVENTURE, bob.getGameMode());
		assertEquals(null, bob.getInventory().getItem(0));
		// The second leave answers "You are not in a game", so leaving twice does nothing more.
		String out = run("Bob /quadeno leave", "Bob /quadeno leave");
		assertEquals(3.5, bob.getLocation().getX());
		assertEquals(7, bob.getLevel());
		assertEquals(15, bob.getHealth());
		assertEquals(GameMode.CREATIVE, bob.getGameMode());
		assertEquals(Material.STICK, bob.getInventory().getItem(0).getType());
		assertTrue(out.contains("[Bob] You left arena\n[Bob] You are not in a game"));
	}

	@Test
	void listShowsJoinableGamesWithTheirPlayers() throws Exception {
		start();
		arena();
		String out = run("player Bob", "player Carol", "Carol /quadeno list");
		// The number in parentheses is the count of players in the game. The stopped arena later
		// drops out of the list.
		assertTrue(out.contains("[Carol] 1 games available:\n[Carol] arena (0)"));
		out = run("Bob /quadeno join arena", "Carol /quadeno list", "Carol /quadeno");
		// A bare /quadeno prints the usage line.
		assertTrue(out.contains("[Carol] 1 games available:\n[Carol] arena (1)\n[Carol] /quadeno <join|leave|list>"));
		out = run("Admin /qsetup stop arena", "Carol /quadeno list");
		assertTrue(out.contains("[Carol] 0 games available:"));
	}

	@Test
	void lobbyItemsLeaveTheGameOrStartIt() throws Exception {
		// Every "slot: 8" in config.yml becomes "slot: 3", so the leave item is given in slot 3.
		start("slot: 8", "slot: 3");
		arena();
		run("player Bob", "Bob /quadeno join arena", "hold Bob 3", "use Bob");
		assertFalse(game().contains(player("Bob")));
		run("Admin /quadeno join arena", "player Carol", "Carol /quadeno join arena");
		// Carol gets the start item by hand but is not op, so using it leaves the game WAITING.
		// Admin, who is op, starts it.
		player("Carol").getInventory().setItem(0, ActionItem.getStartItem());
		run("use Carol");
		assertEquals(GameState.WAITING, game().getState());
		run("hold Admin 0", "use Admin");
		assertEquals(GameState.RUNNING, game().getState());
		run("Bob /quadeno join arena");
		// A join to the running game makes Bob a spectator who still gets the leave item. Using it
		// ends the spectating.
		assertTrue(player("Bob").getInventory().getItem(3).isSimilar(ActionItem.getQuitItem()));
		run("use Bob");
		assertFalse(PlayerData.isSpectator(player("Bob")));
	}

	@Test
	void commandsInAGameAreRedirectedBlockedOrAllowed() throws Exception {
		start();
		arena();
		run("player Bob", "player Carol", "perm Carol quadeno.bypass", "Bob /quadeno join arena", "Carol /quadeno join arena");
		String out = run("Bob /spawn", "Bob /HUB", "Bob /msg Carol hi", "Carol /spawn", "Bob /hub");
		// Splitting on the message and subtracting one counts its occurrences: two of Bob's lines
		// are blocked.
		assertEquals(2, out.split("\\[Bob\\] You cannot use this command in a game").length - 1);
		// "Unknown command" shows a line passed on to the server. The bypass holder Carol passes,
		// and Bob's lowercase /hub makes him leave.
		assertTrue(out.contains("[Bob] Unknown command") && out.contains("[Carol] Unknown command") && out.contains("[Bob] You left arena"));
		assertFalse(game().contains(player("Bob")));
	}

	@Test
	void anotherPluginCanKeepAPlayerOutAndHearsWhoLeft() throws Exception {
		start();
		arena();
		final List<Player> left = new ArrayList<Player>();
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onJoin(PlayerJoinGameEvent e) {
				// Only Bob's join is cancelled, so Carol can still join and later leave.
				e.setCancelled(e.getPlayer().getName().equals("Bob"));
			}

			@EventHandler
			public void onLeft(PlayerLeftGameEvent e) {
				left.add(e.getPlayer());
			}
		}, QuadeNo.instance);
		run("player Bob", "player Carol", "Bob /quadeno join arena", "Carol /quadeno join arena", "Carol /quadeno leave");
		assertFalse(game().contains(player("Bob")));
		// The left event fires on a /quadeno leave and carries the player who left.
		assertEquals(player("Carol"), left.get(0));
	}
}
