package quadeno.root;

import quadeno.root.game.Game;
import quadeno.root.memory.GameUtils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import stubserver.ConsoleServer;

/**
 * Runs the plug-in from target/classes on the console server, in process; the tests type its
 * lines and advance its ticks.
 */
public abstract class ConsoleTest {
	@TempDir
	File folder;
	final ByteArrayOutputStream output = new ByteArrayOutputStream();
	ConsoleServer server;

	/**
	 * Enables the plug-in with the default config.yml, with each "from", "to" pair of changes.
	 */
	void start(String... changes) throws Exception {
		String config = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), StandardCharsets.UTF_8);
		for(int i = 0; i < changes.length; i += 2)
			config = config.replace(changes[i], changes[i + 1]);
		File data = new File(folder, "plugins/QuadeNo");
		data.mkdirs();
		Files.write(new File(data, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
		server = new ConsoleServer(folder, new PrintStream(output, true, "UTF-8"));
		server.load(new File("target/classes"));
	}

	@AfterEach
	void stop() {
		if(server != null) server.stop();
	}

	/**
	 * Each line, then a tick; gives what was printed.
	 */
	String run(String... lines) {
		for(String line : lines) {
			server.line(line);
			server.tick(1);
		}
		return out();
	}

	String out() {
		String text = new String(output.toByteArray(), StandardCharsets.UTF_8);
		output.reset();
		return text;
	}

	/**
	 * Ticks until the condition holds, for the work of async tasks too; fails after 10 seconds.
	 */
	void until(BooleanSupplier condition) throws InterruptedException {
		for(long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(2)) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			server.tick(1);
		}
	}

	/**
	 * The started arena "arena": an 11 by 11 stone floor at y 63 as its region, the lobby at the
	 * spawn, the center at 0 64 8 off the floor, the items chest at 20 64 20 holding a bow.
	 */
	void arena(String... before) {
		run("player Admin op", "fill -5 63 -5 5 63 5 STONE", "Admin /qsetup create arena", "Admin /qsetup setlobby arena", "Admin /qsetup mark",
				"left Admin -5 63 -5", "right Admin 5 63 5", "Admin /qsetup select arena", "move Admin 0 64 8", "Admin /qsetup center arena",
				"Admin /qsetup chest", "place Admin 20 64 20 CHEST", "put 20 64 20 BOW 1", "move Admin 0 64 0");
		run(before);
		run("Admin /qsetup start arena");
	}

	Game game() {
		return GameUtils.getGame("arena");
	}

	Player player(String name) {
		return server.getPlayerExact(name);
	}

	/**
	 * Where the target block stands in the arena's floor, or null.
	 */
	Location target() {
		for(int x = -5; x <= 5; x++)
			for(int z = -5; z <= 5; z++)
				if(server.getWorld("world").getBlockAt(x, 63, z).getType() == Material.DIAMOND_BLOCK) return new Location(server.getWorld("world"), x, 63, z);
		return null;
	}
}
