/*
 * A Bukkit event that carries the game and the player who won it. The static HandlerList and
 * getHandlerList follow Bukkit's rule for custom events, which listeners need in order to register
 * for it (MatchTest records the winner this way).
 */
package quadeno.root.events;

import quadeno.root.game.Game;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a player has won a game.
 */
public class GameEndEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	private Game game;
	private Player winner;
	
	public GameEndEvent(Game game, Player winner) {
		this.game = game;
		this.winner = winner;
	}
	
	public Game getGame() {
		return game;
	}
	
	public Player getWinner() {
		return winner;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
}
