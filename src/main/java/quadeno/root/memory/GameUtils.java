package quadeno.root.memory;

import quadeno.root.QuadeNo;
import quadeno.root.game.ArenaInstaller;
import quadeno.root.game.Game;
import quadeno.root.game.GameSerializer;
import quadeno.root.game.GameState;
import quadeno.root.signs.SignHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Static cache of loaded games. fireGame keeps each game in at most one of active, running and
 * reloading.
 */
public class GameUtils {
	/**
	 * Active games are stored here.
	 */
	private static List<Game> active = new ArrayList<>();
	
	/**
	 * Running games are stored here.
	 */
	private static List<Game> running = new ArrayList<>();
	/**
	 * Reloading games are stored here.
	 */
	private static List<Game> reloading = new ArrayList<>();
	
	private GameUtils() {
	}
	
	/**
	 * Get a game object by name. This will check the memory cache then if the object is not found it will initiate a new Game object to return.
	 * @param name - Name of the game.
	 * @return Game data.
	 */
	public static Game getGame(String name){
		// Searched in the order running, reloading, active. A miss builds a new GameSerializer on
		// every call, and nothing is cached until fireGame is called.
		for(Game g : running){
			if(g.getName().equals(name))
				return g;
		}
		for(Game g : reloading){
			if(g.getName().equals(name))
				return g;
		}
		for(Game g : active){
			if(g.getName().equals(name))
				return g;
		}
		return getGame0(name);
	}
	
	/**
	 * Creates a new {@link GameSerializer} object if a data file for the game exists.
	 * 
	 * @param name - Name of the game.
	 * @return Game. Null for non-existant game data.
	 * @see Game
	 */
	private static Game getGame0(String name){
		// IF DATA FILE EXISTS RETURN IT
		if(exists(name)){
			return new GameSerializer(name);
		}
		return null;
	}
	
	/**
	 * Create a new game file for QuadeNo.
	 * 
	 * @param name - Name of the game.
	 * @throws IllegalArgumentException Illegal argument. File already exists.
	 * @throws IOException
	 * @return Game. Null-proof.
	 * @see Game
	 */
	public static Game createNewGame(String name) throws IllegalArgumentException, IOException{
		ArenaInstaller installer = new ArenaInstaller(name);
		// Throws, with no message, when a game with this name already exists.
		if(installer.exists()){
			throw new IllegalArgumentException();
		}
		
		installer.create();
		Game game = new GameSerializer(name);
		return game;
	}
	
	public static boolean exists(String name){
		// Compares case-sensitively against file names with their extension removed.
		return getAllGames().contains(name);
	}
	
	/**
	 * Retrieve an array of all aliases of stored game files.
	 * @return Array of all stored game data.
	 */
	public static List<String> getAllGames(){
		QuadeNo plugin = QuadeNo.instance;
		File directory = new File(plugin.getDataFolder() + File.separator + "games");
		List<String> result = new ArrayList<>();
		// The games folder must exist and hold only files with an extension. The name is cut at
		// the last dot, so "castle.yml" becomes "castle" and "a.b.yml" becomes "a.b".
		for(File f : directory.listFiles()){
			String name = f.getName();
			result.add(name.substring(0, name.lastIndexOf('.')));
		}
		return result;
	}
	
	/**
	 * Use #getJoinableGames() instead.<br>
	 * List all games that are doable.
	 * @return List of games.
	 */
	@Deprecated
	public static List<Game> getActiveGames(){
		return active;
	}
	
	/**
	 * Retrieve an array of all currently active games (waiting games).
	 * @return Array of active Games.
	 */
	public static List<Game> getJoinableGames(){
		// Returns the live cache list, not a copy.
		return active;
	}
	
	/**
	 * Retrieve an array of all current running games (under way games).
	 * @return Array of running Games.
	 */
	public static List<Game> getRunningGames(){
		return running;
	}
	
	/**
	 * Search for available games from the physical data folder list, cache those as active.
	 */
	public static void spawn(){
		List<String> games = getAllGames();
		for(String game : games){
			Game g = getGame(game);
			if(g == null)
				continue;
			// Only started games are cached, as FREE. Others stay out of the cache until a state
			// change.
			if(!g.isStarted())
				continue;
			fireGame(g, GameState.FREE);
		}
	}
	
	/**
	 * Stop all cached games and clear the cache.
	 * 
	 * @return True. Success at shutting down all pending games.
	 * @see Game
	 * @see GameState
	 */
	public static boolean despawn(){
		boolean success = true;
		// STOP ALL JOINABLE, RUNNING AND RELOADING GAMES
		Object[] joinableGames = getJoinableGames().toArray();
		QuadeNo.debug("Found " + joinableGames.length + " active games.");
		for(Object g : joinableGames){
			try {
				Game game = (Game)g;
				game.interrupt(null);
				QuadeNo.debug("Game " + game.getName() + " stopped");
			} catch(Exception e){
				QuadeNo.err("Failed to stop the game.\nGame = " + g + "\nState = JOINABLE", e);
				success = false;
			}
		}
		Object[] runningGames = getRunningGames().toArray();
		for(Object g : runningGames){
			try {
				QuadeNo.debug("Found " + runningGames.length + " running games.");
				Game game = (Game)g;
				game.interrupt(null);
				QuadeNo.debug("Game " + game.getName() + " stopped");
			} catch(Exception e){
				QuadeNo.err("Failed to stop the game.\nGame = " + g + "\nState = RUNNING", e);
				success = false;
			}
		}
		Object[] reloadingGames = getReloadingGames().toArray();
		for(Object g : reloadingGames){
			try {
				QuadeNo.debug("Found " + reloadingGames.length + " reloading games.");
				Game game = (Game)g;
				game.interrupt(null);
				QuadeNo.debug("Game " + game.getName() + " stopped");
			} catch(Exception e){
				QuadeNo.err("Failed to stop the game.\nGame = " + g + "\nState = RELOADING", e);
				success = false;
			}
		}
		// CLEAR ALL DATA
		active.clear();
		running.clear();
		reloading.clear();
		return success;
	}
	
	/**
	 * List all reloading games.
	 * @return List of games.
	 */
	public static List<Game> getReloadingGames(){
		return reloading;
	}
	
	/**
	 * Used for state management and smart cache updating.
	 * @param game - Game to pass.
	 * @param state - New state to apply.
	 */
	public static void fireGame(Game game, GameState state){
		// Logs the old state, since setState runs only after the lists are updated.
		QuadeNo.debug("Changed = " + game.getState() + " to " + state);
		switch(state){
		case FREE:
			running.remove(game);
			reloading.remove(game);
			// The contains checks stop a game being added twice. FREE and WAITING both count as
			// joinable.
			if(!active.contains(game))
				active.add(game);
			break;
		case WAITING:
			running.remove(game);
			reloading.remove(game);
			if(!active.contains(game))
				active.add(game);
			break;
		case RUNNING:
			active.remove(game);
			reloading.remove(game);
			if(!running.contains(game))
				running.add(game);
			break;
		case RELOADING:
			running.remove(game);
			active.remove(game);
			if(!reloading.contains(game))
				reloading.add(game);
			break;
		// STOPPED removes the game from every cache, so the next lookup reloads it from file.
		case STOPPED:
			active.remove(game);
			running.remove(game);
			reloading.remove(game);
			break;
		default:
			QuadeNo.debug("Unreachable statement. StrikeFire game failure!");
			break;
		}
		game.setState(state);
		// Signs are updated last, so they see the new state.
		SignHandler.update(game.getName());
	}
	
	/**
	 * Retrieve the specificied game files configuration object.
	 * @param name - The games alias.
	 * @return Files configuration object.
	 * @see FileConfiguration
	 */
	public static FileConfiguration getConfig(String name){
		QuadeNo plugin = QuadeNo.instance;
		// Read fresh from disk on every call; changes are not kept unless saved.
		File file = new File(plugin.getDataFolder() + File.separator + "games" + File.separator + name + ".yml");
		return YamlConfiguration.loadConfiguration(file);
	}
}
