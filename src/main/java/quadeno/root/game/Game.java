/*
 * Defines the contract for one match: joining and leaving players and spectators, per-player
 * scores, and the start, stop and reset lifecycle with its GameState. It also exposes the arena's
 * saved settings through a(), a Distance through d(), and an IOSelection through io().
 * GameScoreboard reads the name, the scored players and their scores through this interface.
 */
package quadeno.root.game;

import quadeno.root.io.IOSelection;

import java.util.ConcurrentModificationException;
import java.util.List;

import org.bukkit.entity.Player;

public interface Game
{

	public void join(Player player) throws IllegalStateException;

	public void leave(Player player);

	public boolean contains(Player player);

	public List<Player> getPlayers();

	public void stop();

	public void interrupt(Player player);

	public void joinSpectator(Player player);

	public void leaveSpectator(Player player);

	public boolean containsSpectator(Player player);

	public void start();

	public boolean running();

	public boolean isStarted();

	public String getName();

	public GameState getState();

	public int getMaxPlayers();

	public List<Player> getSpectators();

	public boolean isAvailable();

	public ArenaInstaller a();

	public void reset()
		throws ConcurrentModificationException, ExceptionInInitializerError;

	public void setState(GameState state);

	public IOSelection io();

	public void strike(boolean ignore);

	public int getScore(Player player);

	public void setScore(Player player, int score);

	public List<Player> getScoredPlayers();
        
	public Distance d();
}
