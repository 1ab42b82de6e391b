package quadeno.root.events;

import quadeno.root.game.Game;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a player has left a game and been given back their things.
 */
public class PlayerLeftGameEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	private Game game;
	private Player player;
	
	public PlayerLeftGameEvent(Game game, Player player) {
		this.game = game;
		this.player = player;
	}
	
	public Game getGame() {
		return game;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
}
