/*
 * Handles the setup command by dispatching on the first argument, matched case-insensitively, to
 * subcommands that configure arenas, start or stop them, list and inspect games, reload, and
 * teleport the sender. Configuration subcommands build an ArenaInstaller from the given name and
 * refuse changes while that arena is enabled. Runtime subcommands instead look up a Game through
 * GameUtils.getGame and act only when it is found. Region selection depends on state shared with
 * RegionInstaller: "mark" hands out its selection item, and "select" later reads the per-player
 * pos1 and pos2 entries. Every branch returns true, so Bukkit never prints the command's
 * plugin.yml usage text.
 */
package quadeno.root.exe;

import quadeno.root.QuadeNo;
import quadeno.root.Permission;
import quadeno.root.Utils;
import quadeno.root.game.ArenaInstaller;
import quadeno.root.game.Game;
import quadeno.root.game.GameState;
import quadeno.root.memory.GameUtils;
import quadeno.root.signs.SignHandler;
import quadeno.root.util.Region;

import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SetupCommand implements CommandExecutor{
	
	/**
	 * Gray-bracketed gold tag put in front of most replies; the help block, the list output and
	 * the reload messages are sent without it.
	 */
	public static final String PREFIX = ChatColor.GRAY+"["+ChatColor.GOLD+"BP"+ChatColor.GRAY+"] ";

	/**
	 * The permission check comes first and returns silently, so a sender without the setup
	 * permission gets no reply at all. Branches are tested top to bottom, and the first matching
	 * subcommand returns.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!sender.hasPermission(Permission.SETUP.get())) return true;
		// With no arguments only the help block is shown; mark, distance, fire, toLobby and
		// toCenter are accepted below but are not listed in it.
		if(args.length == 0){
			sender.sendMessage(ChatColor.DARK_AQUA+"--------["+ChatColor.GOLD+"QuadeNo"+ChatColor.DARK_AQUA+"]--------");
			sender.sendMessage(ChatColor.AQUA+"Start the game "+ChatColor.GRAY+"- "+ChatColor.GREEN+"/"+label+" start <game>");
			sender.sendMessage(ChatColor.AQUA+"Stop the game "+ChatColor.GRAY+"- "+ChatColor.GREEN+"/"+label+" stop <game>");
			sender.sendMessage(ChatColor.AQUA+"Arena info "+ChatColor.GRAY+"- "+ChatColor.GREEN+"/"+label+" info <game>");
			sender.sendMessage(ChatColor.AQUA+"List of games "+ChatColor.GRAY+"- "+ChatColor.GREEN+"/"+label+" list");
			sender.sendMessage(ChatColor.AQUA+"Reload games "+ChatColor.GRAY+"- "+ChatColor.GREEN+"/"+label+" reload");
			sender.sendMessage("");
			sender.sendMessage(ChatColor.AQUA+"Create new game "+ChatColor.GRAY+"- "+ChatColor.GREEN+"/"+label+" create <name>");
			sender.sendMessage(ChatColor.AQUA+"Set the lobby "+ChatColor.GRAY+"- "+ChatColor.GREEN+"/"+label+" setlobby <arena>");
			sender.sendMessage(ChatColor.AQUA+"Select region "+ChatColor.GRAY+"- "+ChatColor.GREEN+"/"+label+" select <arena>");
			sender.sendMessage(ChatColor.AQUA+"Set the center "+ChatColor.GRAY+"- "+ChatColor.GREEN+"/"+label+" center <arena>");
			sender.sendMessage(ChatColor.AQUA+"Max/min players "+ChatColor.GRAY+"- "+ChatColor.GREEN+"/"+label+" players <arena> max/min <count>");
			sender.sendMessage("");
			sender.sendMessage(ChatColor.AQUA+"Set chest "+ChatColor.GRAY+"- "+ChatColor.GREEN+"/"+label+" chest");
			
			return true;
		}
		// Creates a new game config file for the name; the name is not checked against anything
		// but the existing games.
		if(args[0].equalsIgnoreCase("create")){
			if(args.length < 2){
				sender.sendMessage(PREFIX+ChatColor.RED+"Usage: /"+label+" create <name>");
				return true;
			}
			final String name = args[1];
			final ArenaInstaller arena = new ArenaInstaller(name);
			// This existence test uses existsIC, while every other branch uses exists.
			if(arena.existsIC()){
				sender.sendMessage(PREFIX+ChatColor.RED+"Game '"+arena.getName()+"' already exists.");
				return true;
			}
			// A failed create is reported to the sender and handed to QuadeNo.err, and the branch
			// still returns true.
			try {
				arena.create();
				sender.sendMessage(PREFIX+ChatColor.GREEN+"Game '"+name+"' successfully created!");
			} catch (IOException e) {
				sender.sendMessage(PREFIX+ChatColor.RED+"Failed to create file "+name+".yml");
				QuadeNo.err(e);
			}
			return true;
		}
		// Player-only, because the lobby is taken from the sender's current location.
		if(args[0].equalsIgnoreCase("setlobby")){
			if(!(sender instanceof Player)){
				sender.sendMessage(PREFIX+"Only players can set the lobby");
				return true;
			}
			if(args.length < 2){
				sender.sendMessage(PREFIX+ChatColor.RED+"Usage: /"+label+" setlobby <arena>");
				return true;
			}
			final String name = args[1];
			final Player p = (Player) sender;
			final ArenaInstaller arena = new ArenaInstaller(name);
			// Each configuration branch checks existence before the enabled flag, so an unknown
			// name is reported ahead of the "disable" message.
			if(!arena.exists()){
				sender.sendMessage(PREFIX+ChatColor.RED+"Game '"+arena.getName()+"' does not exists.");
				return true;
			}
			if(arena.isEnabled()){
				sender.sendMessage(PREFIX+ChatColor.RED+"You must disable this arena");
				return true;
			}
			arena.setLobby(p.getLocation());
			sender.sendMessage(PREFIX+ChatColor.GREEN+"Lobby on arena '"+name+"' has been set.");
			return true;
		}
		// Non-players are ignored without a message. The item from RegionInstaller.get() is what
		// the player then clicks with to record pos1 and pos2.
		if(args[0].equalsIgnoreCase("mark")){
			if(!(sender instanceof Player))return true;
			final Player p = (Player)sender;
			
			ItemStack item = RegionInstaller.get();
			p.getInventory().addItem(item);
			
			p.sendMessage(PREFIX+ChatColor.AQUA+"Select "+ChatColor.GREEN+"pos1"+ChatColor.AQUA+" - left click, "+ChatColor.GREEN+"pos2"+ChatColor.AQUA+" - right click");
			return true;
		}
		if(args[0].equalsIgnoreCase("select")){
			if(!(sender instanceof Player)){
				sender.sendMessage(PREFIX+"Only players can select region");
				return true;
			}
			if(args.length < 2){
				sender.sendMessage(PREFIX+ChatColor.RED+"Usage: /"+label+" select <arena>");
				return true;
			}
			final String name = args[1];
			final Player p = (Player) sender;
			final ArenaInstaller arena = new ArenaInstaller(name);
			if(!arena.exists()){
				sender.sendMessage(PREFIX+ChatColor.RED+"Game '"+arena.getName()+"' does not exists.");
				return true;
			}
			if(arena.isEnabled()){
				sender.sendMessage(PREFIX+ChatColor.RED+"You must disable this arena");
				return true;
			}
			// The corners are looked up by Player, so each admin has a separate selection, and a
			// corner that was never clicked reads as null.
			final Location loc1 = RegionInstaller.pos1.get(p);
			final Location loc2 = RegionInstaller.pos2.get(p);
			// Both corners are required; if either is missing, the sender is pointed back to the
			// mark subcommand.
			if(loc1 == null || loc2 == null){
				sender.sendMessage(PREFIX+ChatColor.RED+"Points have not yet been set");
				sender.sendMessage("/"+label+" mark");
				return true;
			}
			// The region is built from the two stored corners exactly as clicked, in pos1, pos2
			// order.
			arena.defineRegion(new Region(loc1, loc2));
			sender.sendMessage(PREFIX+ChatColor.GREEN+"Region on '"+name+"' has been defined.");
			return true;
		}
		// Sets the arena center to the player's current location under the same existence and
		// disabled-arena rules as setlobby.
		if(args[0].equalsIgnoreCase("center")){
			if(!(sender instanceof Player)){
				sender.sendMessage(PREFIX+"Only players can set the center");
				return true;
			}
			if(args.length < 2){
				sender.sendMessage(PREFIX+ChatColor.RED+"Usage: /"+label+" center <arena>");
				return true;
			}
			final String name = args[1];
			final Player p = (Player) sender;
			final ArenaInstaller arena = new ArenaInstaller(name);
			if(!arena.exists()){
				sender.sendMessage(PREFIX+ChatColor.RED+"Game '"+arena.getName()+"' does not exists.");
				return true;
			}
			if(arena.isEnabled()){
				sender.sendMessage(PREFIX+ChatColor.RED+"You must disable this arena");
				return true;
			}
			arena.setCenter(p.getLocation());
			sender.sendMessage(PREFIX+ChatColor.GREEN+"Senter on '"+name+"' has been set.");
			return true;
		}
		// With only the arena name it prints the current distance, and this read works even while
		// the arena is enabled.
		if(args[0].equalsIgnoreCase("distance")){
			if(!(sender instanceof Player)){
				sender.sendMessage(PREFIX+"Only players can set the center");
				return true;
			}
			if(args.length < 2){
				sender.sendMessage(PREFIX+ChatColor.RED+"Usage: /"+label+" distance <arena> [distance]");
				return true;
			}
			final String name = args[1];
			final ArenaInstaller arena = new ArenaInstaller(name);
			if(!arena.exists()){
				sender.sendMessage(PREFIX+ChatColor.RED+"Game '"+arena.getName()+"' does not exists.");
				return true;
			}
			if(args.length < 3){
				sender.sendMessage(PREFIX+ChatColor.GREEN+"Distance: "+ChatColor.YELLOW+arena.getDistance());
				return true;
			}
			// Any parse failure is caught, so "abc" is reported as not a number. A value such as
			// "12.5" is stored as 12.5, and the value's sign and size are not checked.
			double d;
			try{
				d = Double.parseDouble(args[2]);
			}catch(Exception e){
				sender.sendMessage(PREFIX+ChatColor.RED+"Distance must be a number");
				return true;
			}
			// The enabled check comes after parsing here, so a bad number is reported even on a
			// running arena.
			if(arena.isEnabled()){
				sender.sendMessage(PREFIX+ChatColor.RED+"You must disable this arena");
				return true;
			}
			arena.setDistance(d);
			sender.sendMessage(PREFIX+ChatColor.GREEN+"Senter on '"+name+"' has been set.");
			return true;
		}
		// Start requires, in order: the arena exists, it is not already enabled, and ready()
		// reports it fully installed.
		if(args[0].equalsIgnoreCase("start")){
			if(args.length < 2){
				sender.sendMessage(PREFIX+ChatColor.RED+"Usage: /"+label+" start <arena>");
				return true;
			}
			final String name = args[1];
			final ArenaInstaller arena = new ArenaInstaller(name);
			if(!arena.exists()){
				sender.sendMessage(PREFIX+ChatColor.RED+"Game '"+arena.getName()+"' does not exists.");
				return true;
			}
			if(arena.isEnabled()){
				sender.sendMessage(PREFIX+ChatColor.RED+"Arena '"+arena.getName()+"' already started");
				return true;
			}
			// When setup is incomplete, the sender is pointed to info, which prints
			// nextNecessaryObject for the arena.
			if(!arena.ready()){
				sender.sendMessage(PREFIX+ChatColor.RED+"Arena '"+arena.getName()+"' is not installed");
				sender.sendMessage("/"+label+" info "+arena.getName());
				return true;
			}
			arena.setEnabled(true);
			// The started game is cached as FREE, as GameUtils.spawn does, so it is listed at once.
			GameUtils.fireGame(GameUtils.getGame(arena.getName()), GameState.FREE);
			// Signs are refreshed only after the enabled flag is set and the game is cached, so
			// they reflect the started state.
			SignHandler.update(arena.getName());
			sender.sendMessage(PREFIX+ChatColor.GREEN+"Arena '"+arena.getName()+"' has been started");
			return true;
		}
		// Stop works on the loaded Game, so the name must be known to GameUtils rather than merely
		// have a config file.
		if(args[0].equalsIgnoreCase("stop")){
			if(args.length < 2){
				sender.sendMessage(PREFIX+ChatColor.RED+"Usage: /"+label+" stop <arena>");
				return true;
			}
			final String name = args[1];
			final Game game = GameUtils.getGame(name);
			if(game == null){
				sender.sendMessage(PREFIX+ChatColor.RED+"Game '"+name+"' does not exists.");
				return true;
			}
			// Stopping is refused unless the arena behind the game is enabled.
			if(!game.a().isEnabled()){
				sender.sendMessage(PREFIX+ChatColor.RED+"Arena '"+game.getName()+"' is not started");
				return true;
			}
			game.stop();
			sender.sendMessage(PREFIX+ChatColor.GREEN+"Arena '"+game.getName()+"' has been stopped");
			return true;
		}
		// Calls strike(true) on a loaded game whose arena is enabled, under the same lookup and
		// enabled checks as stop.
		if(args[0].equalsIgnoreCase("fire")){
			if(args.length < 2){
				sender.sendMessage(PREFIX+ChatColor.RED+"Usage: /"+label+" fire <arena>");
				return true;
			}
			final String name = args[1];
			final Game game = GameUtils.getGame(name);
			if(game == null){
				sender.sendMessage(PREFIX+ChatColor.RED+"Game '"+name+"' does not exists.");
				return true;
			}
			if(!game.a().isEnabled()){
				sender.sendMessage(PREFIX+ChatColor.RED+"Arena '"+game.getName()+"' is not started");
				return true;
			}
			game.strike(true);
			sender.sendMessage(PREFIX+ChatColor.GREEN+"Arena '"+game.getName()+"' has been fired");
			return true;
		}
		// Builds one comma-separated line of game names, coloured by state: red for not started,
		// green for started with no players, yellow with a player count for running, and aqua with
		// a count for started with players but not running.
		if(args[0].equalsIgnoreCase("list")){
			final List<String> joinable = GameUtils.getAllGames();
			// The count in this header includes names for which getGame returns null, although
			// those are skipped in the line below.
			sender.sendMessage(ChatColor.GRAY+"There are "+joinable.size()+" games was found.");
			String b = "";
			for(String gameName : joinable){
				final Game game = GameUtils.getGame(gameName);
				// Names with no loaded Game are left out of the line entirely.
				if(game == null)continue;
				if(!game.isStarted()){
					b += ChatColor.RED+game.getName()+ChatColor.WHITE+", ";
					continue;
				}
				if(game.getPlayers().isEmpty()){
					b+=ChatColor.GREEN+game.getName()+ChatColor.WHITE+", ";
					continue;
				}
				// The order of checks matters: an empty started game is green even if running()
				// would be true.
				if(game.running()){
					b += ChatColor.YELLOW+game.getName()+ChatColor.WHITE+"("+game.getPlayers().size()+"), ";
					continue;
				}
				b += ChatColor.AQUA+game.getName()+ChatColor.WHITE+"("+game.getPlayers().size()+"), ";
			}
			// Drops the trailing ", " left by the last entry. For example, "a, b(3), " becomes "a,
			// b(3)". If every name was skipped, no second line is sent.
			if(!b.isEmpty()){
				b = b.substring(0, b.length() - 2);
				sender.sendMessage(b);
			}
			return true;
		}
		// Shows the state, world and player limits. The maximum comes from the Game, while the
		// minimum is read through a().
		if(args[0].equalsIgnoreCase("info")){
			if(args.length < 2){
				sender.sendMessage(PREFIX+ChatColor.RED+"Usage: /"+label+" info <arena>");
				return true;
			}
			
			final String name = args[1];
			
			final Game game = GameUtils.getGame(name);
			if(game == null){
				sender.sendMessage(PREFIX+ChatColor.RED+"Game '"+name+"' does not exists.");
				return true;
			}
			
			final String state = game.getState().coloredName();
			
			sender.sendMessage(PREFIX+ChatColor.DARK_AQUA+"Arena: "+ChatColor.AQUA+game.getName()+ChatColor.GRAY+" ("+state+ChatColor.GRAY+")");
			sender.sendMessage(ChatColor.DARK_AQUA+"Located in "+ChatColor.AQUA+game.a().getWorldName());
			sender.sendMessage(ChatColor.DARK_AQUA+"Max players = "+ChatColor.AQUA+game.getMaxPlayers()+ChatColor.DARK_AQUA+"; Min players = "+ChatColor.AQUA+game.a().getMinPlayers());
			// For an arena that is not ready, the single next missing setup item is printed.
			if(!game.a().ready()){
				sender.sendMessage(game.a().nextNecessaryObject());
			}
			// The console stops here; a player is also shown the lobby and center through Utils,
			// each only if it is set.
			if(!(sender instanceof Player))return true;
			final Player p = (Player)sender;
			if(game.a().getLobby() != null)Utils.showLobby(p,game.getName());
			if(game.a().getCenter() != null)Utils.showCenter(p,game.getName());
			return true;
		}
		// Reload despawns all games, reloads the plugin config, then spawns again from it.
		if(args[0].equalsIgnoreCase("reload")){
			sender.sendMessage(ChatColor.GREEN+"Attempting to reload...");
			boolean sd = GameUtils.despawn();
			// A false result from despawn is reported, but the reload still continues, and the
			// final success line is sent in both cases.
			if(!sd){
				sender.sendMessage(ChatColor.RED+"An error occurred. Check the console");
			}
			QuadeNo.instance.reloadConfig();
			GameUtils.spawn();
			sender.sendMessage(ChatColor.GREEN+"All games reloaded successfully!");
			return true;
		}
		// All four arguments are required before anything is looked up, so a short command shows
		// usage even for an unknown arena.
		if(args[0].equalsIgnoreCase("players")){
			if(args.length < 4){
				sender.sendMessage(PREFIX+ChatColor.RED+"Usage: /"+label+" players <arena> min/max <count>");
				return true;
			}
			final String name = args[1];
			final ArenaInstaller arena = new ArenaInstaller(name);
			if(!arena.exists()){
				sender.sendMessage(PREFIX+ChatColor.RED+"Game '"+arena.getName()+"' does not exists.");
				return true;
			}
			if(arena.isEnabled()){
				sender.sendMessage(PREFIX+ChatColor.RED+"You must disable this arena");
				return true;
			}
			int count = 0;
			try{
				count = Integer.parseInt(args[3]);
				// Zero and negatives are pushed into the same catch as non-numeric text, so "0",
				// "-2" and "x" all get the positive-number message.
				if(count <= 0)throw new NumberFormatException();
			}catch(NumberFormatException e){
				sender.sendMessage(PREFIX+ChatColor.RED+"Count must be a positive number");
				return true;
			}
			// The min/max word is checked only after the count is valid. For example, "players a
			// foo 3" reaches the final error, while "players a foo 0" stops at the count message.
			if(args[2].equalsIgnoreCase("min")){
				arena.setMinPlayers(count);
				sender.sendMessage(PREFIX+ChatColor.GREEN+"Set the minimum amount of players to "+count+" on arena '"+arena.getName()+"'");
				return true;
			}
			if(args[2].equalsIgnoreCase("max")){
				arena.setMaxPlayers(count);
				sender.sendMessage(PREFIX+ChatColor.GREEN+"Set the maximum amount of players to "+count+" on arena '"+arena.getName()+"'");
				return true;
			}
			sender.sendMessage(PREFIX+ChatColor.RED+"'"+args[2]+"' is not a min/max value");
			return true;
		}
		// Registers the player to place a chest; the actual recording happens outside this class
		// when the chest is placed.
		if(args[0].equalsIgnoreCase("chest")){
			if(!(sender instanceof Player)){
				sender.sendMessage(PREFIX+"Only players can set the chest");
				return true;
			}
			final Player p = (Player) sender;
			// the next chest this player places is registered by RegionInstaller
			if(!RegionInstaller.chestSetters.contains(p)){
				RegionInstaller.chestSetters.add(p);
			}
			sender.sendMessage(PREFIX+ChatColor.GREEN+"Now you should place the chest");
			return true;
		}
		// Teleports a player to the lobby of a loaded game. A non-player sender or a missing name
		// returns with no message.
		if(args[0].equalsIgnoreCase("toLobby")){
			if(!(sender instanceof Player))return true;
			if(args.length < 2)return true;
			final Game game = GameUtils.getGame(args[1]);
			if(game == null){
				sender.sendMessage(PREFIX+ChatColor.RED+"Game '"+args[1]+"' does not exists.");
				return true;
			}
			// An unset lobby is skipped, so the command then does nothing visible.
			Location loc = game.a().getLobby();
			if(loc != null){
				Player p = (Player)sender;
				p.teleport(loc);
			}
			return true;
		}
		// Same as toLobby but for the center location, with the same silent returns.
		if(args[0].equalsIgnoreCase("toCenter")){
			if(!(sender instanceof Player))return true;
			if(args.length < 2)return true;
			final Game game = GameUtils.getGame(args[1]);
			if(game == null){
				sender.sendMessage(PREFIX+ChatColor.RED+"Game '"+args[1]+"' does not exists.");
				return true;
			}
			Location loc = game.a().getCenter();
			if(loc != null){
				Player p = (Player)sender;
				p.teleport(loc);
			}
			return true;
		}
		// Reached only when no branch above matched the first argument.
		sender.sendMessage(PREFIX+ChatColor.RED+"Unknown sub-command '"+args[0]+"'. Check command help");
		return true;
	}
	
	
	
	
}
