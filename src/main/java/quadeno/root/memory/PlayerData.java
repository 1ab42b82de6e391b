package quadeno.root.memory;

import quadeno.root.game.Game;

import org.bukkit.entity.Player;

/**
 * Lookups over the state lists in GameUtils; games not cached there are never searched.
 */
public class PlayerData {
	private PlayerData() {
	}
	
	/**
	 * Search the entire data base to check for this player in any game.
	 * @param player - Player to search for.
	 * @return True or False.
	 */
	public static boolean hasGame(Player player){
		// Lists are searched joinable, running, reloading, the same order as getGame.
		for(Game g : GameUtils.getJoinableGames()){
			if(g.getPlayers().contains(player))
				return true;
		}
		for(Game g : GameUtils.getRunningGames()){
			if(g.getPlayers().contains(player))
				return true;
		}
		for(Game g : GameUtils.getReloadingGames()){
			if(g.getPlayers().contains(player))
				return true;
		}
		return false;
	}
	
    /**
     * Used for API data. Returns the game object that the player is in.
     * @param player - Player to search for.
     * @return Game, or null if the player is in no game.
     */
    public static Game getGame(Player player) {
    	for(Game g : GameUtils.getJoinableGames()){
    		if(g.getPlayers().contains(player))
    			return g;
    	}
    	for(Game g : GameUtils.getRunningGames()){
    		if(g.getPlayers().contains(player))
    			return g;
    	}
    	for(Game g : GameUtils.getReloadingGames()){
    		if(g.getPlayers().contains(player))
    			return g;
    	}
        // Null when the player is in none of the cached games.
        return null;
    }
	
    /**
     * Is this player a spectator of a game?
     * @param player - Player to check.
     * @return True or False.
     */
	public static boolean isSpectator(Player player) {
		if(spectatorOf(player) != null)
			return true;
		return false;
	}
	
	/**
	 * Find the game the specified player is spectating.
	 * @param player - Player.
	 * @return Game.
	 */
	public static Game spectatorOf(Player player){
		// Spectators are looked up only in running and reloading games; a spectator of a joinable
		// game is not found.
		for(Game g : GameUtils.getRunningGames()){
			if(g.getSpectators().contains(player))
				return g;
		}
		for(Game g : GameUtils.getReloadingGames()){
			if(g.getSpectators().contains(player))
				return g;
		}
		return null;
	}
}
