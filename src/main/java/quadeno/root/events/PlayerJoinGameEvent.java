/*
 * A cancellable Bukkit event carrying the game and the joining player. The cancelled flag starts
 * false, and a listener that sets it true refuses the join, as JoinCommandTest does for Bob. It
 * keeps one static HandlerList, which Bukkit requires for custom events.
 */
package quadeno.root.events;

import quadeno.root.game.Game;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a player joins a game. Cancelling it keeps the player out.
 */
public class PlayerJoinGameEvent extends Event implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private Game game;
	private Player player;
	private boolean cancelled;
	
	public PlayerJoinGameEvent(Game game, Player player) {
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
	public boolean isCancelled() {
		return cancelled;
	}
	
	@Override
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
}
