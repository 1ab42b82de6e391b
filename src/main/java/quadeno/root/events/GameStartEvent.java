package quadeno.root.events;

import quadeno.root.game.Game;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a game starts, before its players are sent into the arena.
 */
public class GameStartEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	private Game game;
	
	public GameStartEvent(Game game) {
		this.game = game;
	}
	
	public Game getGame() {
		return game;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
}
