// Stand-in for the Minecraft server (Spigot 1.8.8): it loads plug-ins from their plugin.yml as a
// real server does, runs 20 ticks a second and lets a person act as players by typing lines.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * One world, "world". Lines read from standard input run on the server thread between ticks; each
 * player's view is printed as "[NAME] ...", colour codes removed.
 */
public class ConsoleServer implements Server {
	private final File folder;
	private final PrintStream out;
	private final Logger logger = Logger.getAnonymousLogger();
	private final StubScheduler scheduler = new StubScheduler(this);
	private final StubPluginManager pluginManager = new StubPluginManager(this);
	private final StubWorld world = new StubWorld("world", this);
	private final ScoreboardManager scoreboardManager = new ScoreboardManager() {
		private final Scoreboard main = new StubScoreboard();

		@Override
		public Scoreboard getMainScoreboard() {
			return main;
		}

		@Override
		public Scoreboard getNewScoreboard() {
			return new StubScoreboard();
		}
	};
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print("[console] " + ChatColor.stripColor(message));
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	final Set<String> defaultPermissions = new HashSet<String>();
	private final Map<String, StubPlayer> players = new LinkedHashMap<String, StubPlayer>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private long waitUntil;

	public ConsoleServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + record.getMessage());
				if(record.getThrown() != null) record.getThrown().printStackTrace(out);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	/**
	 * java -jar QuadeNo-server.jar SERVER_FOLDER PLUGIN.jar...
	 */
	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File(args.length > 0 ? args[0] : "."), System.out);
		for(int i = 1; i < args.length; i++)
			server.load(new File(args[i]));
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/**
	 * Loads a plug-in as a server does: reads its plugin.yml, creates its main class, registers its
	 * commands and the permissions everybody has, then enables it. Its data folder is
	 * plugins/NAME in the server folder.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try(InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = String.valueOf(description.get("name"));
		JavaPlugin plugin = Class.forName(String.valueOf(description.get("main")), true, loader).asSubclass(JavaPlugin.class).newInstance();
		Method init = JavaPlugin.class.getDeclaredMethod("init", Server.class, String.class, File.class, ClassLoader.class);
		init.setAccessible(true);
		init.invoke(plugin, this, name, new File(folder, "plugins" + File.separator + name), loader);
		Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) description.get("commands");
		if(cmds != null) {
			for(Map.Entry<String, Map<String, Object>> e : cmds.entrySet()) {
				PluginCommand command = new PluginCommand(e.getKey(), plugin);
				if(e.getValue() != null) command.setUsage((String) e.getValue().get("usage"));
				commands.put(e.getKey().toLowerCase(), command);
			}
		}
		Map<String, Map<String, Object>> perms = (Map<String, Map<String, Object>>) description.get("permissions");
		if(perms != null) {
			for(Map.Entry<String, Map<String, Object>> e : perms.entrySet())
				if(e.getValue() != null && Boolean.TRUE.equals(e.getValue().get("default"))) defaultPermissions.add(e.getKey());
		}
		logger.info("[" + name + "] Enabling " + name + " v" + description.get("version"));
		plugins.add(plugin);
		try {
			plugin.onEnable();
		} catch(Throwable e) {
			logger.log(Level.SEVERE, "Error occurred while enabling " + name, e);
		}
		return plugin;
	}

	/**
	 * Ticks 20 times a second and runs a line of the input after each tick, as a person types them,
	 * until "stop" or the end of the input.
	 */
	public void run(final BufferedReader in) throws InterruptedException {
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		final String end = "\u0000end of input";
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for(String line; (line = in.readLine()) != null;)
						lines.add(line);
				} catch(IOException e) {
					logger.log(Level.SEVERE, "Cannot read the input", e);
				}
				lines.add(end);
			}
		}, "Console reader");
		reader.setDaemon(true);
		reader.start();
		print("Ready: one line a command, \"stop\" to stop");
		long next = System.nanoTime();
		while(true) {
			tick(1);
			String line = scheduler.getCurrentTick() >= waitUntil ? lines.poll() : null;
			if(line != null && (line.equals(end) || line.trim().equals("stop"))) {
				stop();
				return;
			}
			if(line != null) line(line);
			next += 50000000L;
			long sleep = next - System.nanoTime();
			if(sleep > 0) Thread.sleep(sleep / 1000000L, (int) (sleep % 1000000L));
		}
	}

	public void tick(int ticks) {
		for(int i = 0; i < ticks; i++) {
			scheduler.heartbeat();
			world.tick();
		}
	}

	public void stop() {
		for(JavaPlugin plugin : plugins) {
			logger.info("[" + plugin.getName() + "] Disabling " + plugin.getName());
			try {
				plugin.onDisable();
			} catch(Throwable e) {
				logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
			}
		}
		plugins.clear();
		scheduler.shutdown();
	}

	/**
	 * Runs one line of the console; a bad one is answered with an error line.
	 */
	public void line(String line) {
		String[] a = line.trim().split(" +");
		try {
			switch(a[0]) {
			case "":
				break;
			case "player":
				StubPlayer joined = new StubPlayer(this, a[1], a.length > 2 && a[2].equals("op"), new Location(world, 0.5, 64, 0.5));
				players.put(a[1], joined);
				world.entities.add(joined);
				print(a[1] + " joined the game");
				break;
			case "perm":
				player(a[1]).permissions.add(a[2]);
				break;
			case "console":
				dispatchCommand(console, line.trim().substring(7).trim().replaceFirst("^/", ""));
				break;
			case "left":
			case "right":
				Action action = a[0].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
				pluginManager.callEvent(new PlayerInteractEvent(player(a[1]), action, block(a, 2)));
				break;
			case "use":
				pluginManager.callEvent(new PlayerInteractEvent(player(a[1]), Action.RIGHT_CLICK_AIR, null));
				break;
			case "hold":
				player(a[1]).getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
				break;
			case "place":
				place(player(a[1]), block(a, 2), Material.valueOf(a[5].toUpperCase()));
				break;
			case "break":
				Block broken = block(a, 2);
				BlockBreakEvent breakEvent = new BlockBreakEvent(broken, player(a[1]));
				pluginManager.callEvent(breakEvent);
				if(!breakEvent.isCancelled()) broken.setType(Material.AIR);
				break;
			case "sign":
				String[] s = line.trim().split(" +", 7);
				sign(player(s[1]), block(s, 2), Byte.parseByte(s[5]), s.length > 6 ? s[6] : "");
				break;
			case "move":
				move(player(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
				break;
			case "quit":
				StubPlayer quitting = player(a[1]);
				pluginManager.callEvent(new PlayerQuitEvent(quitting));
				players.remove(a[1]);
				quitting.remove();
				print(a[1] + " left the game");
				break;
			case "fill":
				fill(a);
				break;
			case "put":
				BlockState chest = block(a, 1).getState();
				if(!(chest instanceof Chest)) throw new IllegalArgumentException("no chest at " + a[1] + " " + a[2] + " " + a[3]);
				((Chest) chest).getInventory().addItem(new ItemStack(Material.valueOf(a[4].toUpperCase()), Integer.parseInt(a[5])));
				break;
			case "look":
				look(player(a[1]));
				break;
			case "block":
				describe(block(a, 1));
				break;
			case "entities":
				for(Entity e : world.getEntities()) {
					Location l = e.getLocation();
					String what = e instanceof Player ? " " + ((Player) e).getName() : e instanceof Item ? " " + ((Item) e).getItemStack() : "";
					print(e.getType() + what + " at " + l.getX() + " " + l.getY() + " " + l.getZ());
				}
				break;
			case "wait":
				waitUntil = scheduler.getCurrentTick() + Long.parseLong(a[1]);
				break;
			default:
				String message = line.trim().substring(a[0].length()).trim();
				if(!message.startsWith("/")) throw new IllegalArgumentException("unknown line");
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player(a[0]), message);
				pluginManager.callEvent(event);
				if(!event.isCancelled()) dispatchCommand(event.getPlayer(), event.getMessage().substring(1));
			}
		} catch(Exception e) {
			print("error: " + line.trim() + ": " + e);
		}
	}

	private StubPlayer player(String name) {
		StubPlayer player = players.get(name);
		if(player == null) throw new IllegalArgumentException("no player " + name);
		return player;
	}

	private Block block(String[] a, int from) {
		return world.getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
	}

	/**
	 * The block is placed first, as on a server, and taken back when the event is cancelled.
	 */
	private void place(StubPlayer player, Block block, Material type) {
		Material oldType = block.getType();
		byte oldData = block.getData();
		block.setType(type);
		BlockPlaceEvent event = new BlockPlaceEvent(block, player);
		pluginManager.callEvent(event);
		if(event.isCancelled()) {
			block.setType(oldType);
			block.setData(oldData);
		}
	}

	/**
	 * A wall sign facing FACING; the lines as the event leaves them are written on it, blank ones
	 * when it is cancelled.
	 */
	private void sign(StubPlayer player, Block block, byte facing, String text) {
		block.setType(Material.WALL_SIGN);
		block.setData(facing);
		String[] lines = { "", "", "", "" };
		String[] parts = text.split("\\|");
		for(int i = 0; i < Math.min(4, parts.length); i++)
			lines[i] = parts[i];
		SignChangeEvent event = new SignChangeEvent(block, player, lines);
		pluginManager.callEvent(event);
		Sign sign = (Sign) block.getState();
		for(int i = 0; i < 4; i++)
			sign.setLine(i, event.isCancelled() || event.getLine(i) == null ? "" : event.getLine(i));
		sign.update();
	}

	/**
	 * The player walks to the middle of the block; a handler that teleports the player has the last
	 * word.
	 */
	private void move(StubPlayer player, int x, int y, int z) {
		Location from = player.getLocation();
		Location to = new Location(world, x + 0.5, y, z + 0.5, from.getYaw(), from.getPitch());
		PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
		pluginManager.callEvent(event);
		if(!event.isCancelled() && player.getLocation().equals(from)) player.teleport(event.getTo());
	}

	private void fill(String[] a) {
		int[] c = new int[6];
		for(int i = 0; i < 6; i++)
			c[i] = Integer.parseInt(a[i + 1]);
		Material type = Material.valueOf(a[7].toUpperCase());
		for(int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++)
			for(int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++)
				for(int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++)
					world.getBlockAt(x, y, z).setType(type);
	}

	private void look(StubPlayer p) {
		Location l = p.getLocation();
		print(p.getName() + " at " + l.getX() + " " + l.getY() + " " + l.getZ() + ", " + p.getGameMode() + ", health " + p.getHealth() + ", food "
				+ p.getFoodLevel() + ", level " + p.getLevel() + " (exp " + p.getExp() + "), flying " + p.isFlying() + " (allowed " + p.getAllowFlight() + "), collides "
				+ p.spigot().getCollidesWithEntities());
		StringBuilder items = new StringBuilder("  holds slot " + p.getInventory().getHeldItemSlot() + "; inventory:");
		ItemStack[] contents = p.getInventory().getContents();
		for(int i = 0; i < contents.length; i++)
			if(contents[i] != null && contents[i].getType() != Material.AIR) items.append(" [" + i + "] " + contents[i]);
		print(ChatColor.stripColor(items.toString()));
		StringBuilder effects = new StringBuilder("  effects:");
		for(PotionEffect e : p.getActivePotionEffects())
			effects.append(" " + e.getType().getName() + " " + e.getAmplifier());
		print(effects.toString());
		StringBuilder hidden = new StringBuilder("  can't see:");
		for(Player h : p.hidden)
			hidden.append(" " + h.getName());
		print(hidden.toString());
		StubScoreboard.StubObjective sidebar = (StubScoreboard.StubObjective) p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
		if(sidebar == null) return;
		print("  sidebar: " + ChatColor.stripColor(sidebar.getDisplayName()));
		for(String entry : sidebar.lines())
			print("    " + ChatColor.stripColor(entry));
	}

	private void describe(Block block) {
		BlockState state = block.getState();
		String text = block.getType() + " data " + block.getData();
		if(state instanceof Sign) text += " lines: " + String.join(" | ", ((Sign) state).getLines());
		if(state instanceof Chest) {
			text += " items:";
			for(ItemStack item : ((Chest) state).getInventory().getContents())
				if(item != null) text += " " + item;
		}
		print(ChatColor.stripColor(text));
	}

	void show(StubPlayer player, String message) {
		print("[" + player.getName() + "] " + ChatColor.stripColor(message));
	}

	private void print(String line) {
		out.println(line);
	}

	/**
	 * Runs a command line without its slash, as Bukkit does: the label is the first word in lower
	 * case; an exception of the executor is logged and the sender told.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] args = commandLine.split(" ");
		String label = args[0].toLowerCase();
		PluginCommand command = getPluginCommand(label);
		if(command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			return command.execute(sender, label, Arrays.copyOfRange(args, 1, args.length));
		} catch(Throwable e) {
			logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + command.getPlugin().getName(), e);
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			return false;
		}
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	@Override
	public StubPluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public StubScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	@Override
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	public Player getPlayerExact(String name) {
		return players.get(name);
	}
}
