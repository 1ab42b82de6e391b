package quadeno.root.game;

import quadeno.root.io.IOSelection;

import java.util.ConcurrentModificationException;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Contract for one arena's match. a() gives its stored settings, d() its distance check, io() its
 * IOSelection.
 */
public abstract interface Game
{

	public abstract void join(Player paramPlayer) throws IllegalStateException;

	public abstract void leave(Player paramPlayer);

	public abstract boolean contains(Player paramPlayer);

	public abstract List<Player> getPlayers();

	public abstract void stop();

	public abstract void interrupt(Player paramPlayer);

	public abstract void joinSpectator(Player paramPlayer);

	public abstract void leaveSpectator(Player paramPlayer);

	public abstract boolean containsSpectator(Player paramPlayer);

	public abstract void start();

	public abstract boolean running();

	public abstract boolean isStarted();

	public abstract String getName();

	public abstract GameState getState();

	public abstract int getMaxPlayers();

	public abstract List<Player> getSpectators();

	public abstract boolean isAvailable();

	public abstract ArenaInstaller a();

	/**
	 * Callers must be ready for either declared throwable.
	 */
	public abstract void reset()
		throws ConcurrentModificationException, ExceptionInInitializerError;

	public abstract void setState(GameState paramGameState);

	public abstract IOSelection io();

	public abstract void strike(boolean paramBoolean);

	public abstract int getScore(Player paramPlayer);

	public abstract void setScore(Player paramPlayer, int paramInt);

	/**
	 * GameScoreboard lists these players under {players} in this order, showing each one's
	 * getScore().
	 */
	public abstract List<Player> getScoredPlayers();
        
        public abstract Distance d();
}
