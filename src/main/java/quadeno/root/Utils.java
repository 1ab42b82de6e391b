/*
 * Static helpers shared across the plug-in. They pick a random whole number from a "min-max" text,
 * write a Location as six keys under a config path and read it back, and save a config, logging
 * any failure instead of throwing. They also send a setup player one clickable chat line for an
 * arena's lobby or center. R is one Random shared by all callers.
 */
package quadeno.root;

import quadeno.root.game.ArenaInstaller;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Utils {
	public static final Random R = new Random();
	
	/**
	 * "100-200" gives a whole number from 100 to 200, both included; "150" gives 150.
	 */
	public static int randomBetween(String range) {
		// A text without "-" is a single number. A part that is not a number throws
		// NumberFormatException. A range whose max is below its min gives nextInt a bound of zero
		// or less, which throws IllegalArgumentException.
		String[] r = range.split("-");
		if(r.length < 2)
			return Integer.parseInt(range.trim());
		int min = Integer.parseInt(r[0].trim());
		int max = Integer.parseInt(r[1].trim());
		// The +1 lets max itself be picked. For "100-200", nextInt(101) gives 0 to 100, so the
		// result runs from 100 to 200.
		return min + R.nextInt(max - min + 1);
	}
	
	public static void serializeLocation(FileConfiguration config, String path, Location loc) {
		// The world is stored by name and looked up again by deserializeLocation. Yaw and pitch
		// are saved as floats and read back through getDouble with a cast.
		config.set(path + ".world", loc.getWorld().getName());
		config.set(path + ".x", loc.getX());
		config.set(path + ".y", loc.getY());
		config.set(path + ".z", loc.getZ());
		config.set(path + ".yaw", loc.getYaw());
		config.set(path + ".pitch", loc.getPitch());
	}
	
	/**
	 * Null when nothing is stored under path or its world is not loaded.
	 */
	public static Location deserializeLocation(FileConfiguration config, String path) {
		String name = config.getString(path + ".world");
		if(name == null)
			return null;
		World world = Bukkit.getWorld(name);
		if(world == null)
			return null;
		return new Location(world, config.getDouble(path + ".x"), config.getDouble(path + ".y"), config.getDouble(path + ".z"),
				(float) config.getDouble(path + ".yaw"), (float) config.getDouble(path + ".pitch"));
	}
	
	public static void save(FileConfiguration config, File file) {
		try {
			// An IOException is only logged, so the caller goes on as if the save had worked.
			config.save(file);
		} catch(IOException e) {
			QuadeNo.err("Could not save " + file, e);
		}
	}
	
	public static void showLobby(Player p, String game) {
		show(p, "Lobby", new ArenaInstaller(game).getLobby(), "/qsetup toLobby " + game);
	}
	
	public static void showCenter(Player p, String game) {
		show(p, "Center", new ArenaInstaller(game).getCenter(), "/qsetup toCenter " + game);
	}
	
	/**
	 * One chat line with the location; clicking it runs the command.
	 */
	private static void show(Player p, String what, Location loc, String command) {
		// Block coordinates are shown, so a lobby at x 0.5 prints as 0 ("Lobby: [world] 0 64 0" in
		// SetupCommandTest). loc must be non-null and have a world.
		TextComponent text = new TextComponent(ChatColor.DARK_AQUA + what + ": " + ChatColor.GRAY + "[" + ChatColor.AQUA + loc.getWorld().getName() + ChatColor.GRAY + "] "
				+ ChatColor.AQUA + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ());
		text.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
		// spigot().sendMessage sends the component with its click event, which the plain String
		// sendMessage could not carry.
		p.spigot().sendMessage(text);
	}
}
