/*
 * Runs one named arena game: it tracks players, spectators and scores, and moves the game through
 * lobby, countdown, play, win display and reset. join checks the state and fires a cancellable
 * event, then does its teleport and setup work in a scheduled main-thread task that may start the
 * pre-game timer or, once the arena is full, the strikeLim countdown. strike spreads the players,
 * applies effects and starts the score, block and item helper tasks. interrupt with a winner shows
 * a title and fireworks, then after configured delays calls interrupt0, which removes everyone and
 * calls reset to rebuild the per-round helpers.
 */
package quadeno.root.game;

import quadeno.root.QuadeNo;
import quadeno.root.Permission;
import quadeno.root.events.GameEndEvent;
import quadeno.root.events.GameStartEvent;
import quadeno.root.events.PlayerJoinGameEvent;
import quadeno.root.events.PlayerLeftGameEvent;
import quadeno.root.io.IOSelection;
import quadeno.root.memory.GameUtils;
import quadeno.root.memory.PlayerStorer;
import quadeno.root.signs.SignHandler;
import quadeno.root.threads.BlockKeeper;
import quadeno.root.threads.Fireworker;
import quadeno.root.threads.IScoresUpdater;
import quadeno.root.threads.ItemSpawner;
import quadeno.root.threads.PreGameTimeScheduler;
import quadeno.root.util.ActionItem;
import quadeno.root.util.Message;
import quadeno.root.util.Region;
import quadeno.root.util.Sounds;
import quadeno.root.util.SpreadPlayers;
import quadeno.root.util.Title;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class GameSerializer implements Game{

	private String name;
	private ArenaInstaller arena;
	public FileConfiguration gameConfig;
	private QuadeNo plugin;
	// Copy-on-write: the start countdown reads it off the main thread while players join and leave.
	public List<Player> players = new CopyOnWriteArrayList<Player>();
	/**
	 * Spectators are hidden from players and from each other while they are in this list.
	 */
	public List<Player> spectators = new ArrayList<Player>();
	/**
	 * Each entity here is removed by interrupt0 when the game ends.
	 */
	public List<Entity> creepers = new ArrayList<Entity>();
	/**
	 * Players with no entry read as score 0 through getScore.
	 */
	public Map<Player, Integer> scores = new HashMap<Player, Integer>();
	public GameScoreboard scoreboard;
	public GameState state;
	public IOSelection io;
	public IScoresUpdater iScores;
	public Fireworker fireworker;
	public BlockKeeper blockKeeper;
	public ItemSpawner spawner;
	public PreGameTimeScheduler preGame;
	/**
	 * Blocks a second strikeLim countdown; it is set inside the async task and cleared on cancel
	 * or just before strike runs.
	 */
	public boolean hasStrike;
	Distance distance;
	
	/**
	 * Throws ExceptionInInitializerError when the arena does not exist. preGame and distance are
	 * built only here, so unlike the other helpers they survive reset.
	 */
	public GameSerializer(String name) {
		this.name = name;
		this.arena = new ArenaInstaller(name);
		if(!this.arena.exists())
			throw new ExceptionInInitializerError('\'' + name + "' does not exist");
		this.gameConfig = GameUtils.getConfig(name);
		this.plugin = QuadeNo.instance;
		// An enabled arena starts FREE and accepts joins, a disabled one starts STOPPED.
		if(isStarted())
			state = GameState.FREE;
		else
			state = GameState.STOPPED;
		
		io = new IOSelection(this);
		scoreboard = new GameScoreboard(this);
		iScores = new IScoresUpdater(this);
		blockKeeper = new BlockKeeper(this);
		preGame = new PreGameTimeScheduler(this);
		distance = new Distance(this);
	}
	
	@Override
	public void join(final Player p) throws IllegalStateException {
		if(contains(p))
			return;
		 final GameState s = getState();
		 final Game game = this;
		if(s == GameState.STOPPED || s == GameState.RUNNING || s == GameState.RELOADING)
			throw new IllegalStateException("The game " + name + " is " + s.toString().toLowerCase());
		 	PlayerJoinGameEvent event = new PlayerJoinGameEvent(game, p);
			Bukkit.getPluginManager().callEvent(event);
			if(event.isCancelled())
				return;
			players.add(p);
			scoreboard.setObjective();
			scoreboard.setDisplay(p);
			// Inventory storing, teleport and lobby setup run on a later main-thread tick, after
			// the event has passed.
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				@Override
				public void run() {
					PlayerStorer.store(p);
					Location lobby = arena.getLobby();
					if(lobby != null)
						p.teleport(lobby);
			        Message.join.send(p, "{game}$" + name);
			        equip(p);   
			        GameUtils.fireGame(game, GameState.WAITING);
			        // The joining player cannot see anyone already spectating.
			        for(Player sp : getSpectators()) {
			        	p.hidePlayer(sp);
			        }
			        io.join(p);
			        // The default "none" matches no GameMode constant, so valueOf throws, the
			        // exception is swallowed and the player keeps their current mode.
			        try{
			        	String gm = plugin.getConfig().getString("game-settings.lobby-gamemode", "none");
			        	GameMode mode = GameMode.valueOf(gm.toUpperCase());
			        	p.setGameMode(mode);
			        }catch(Exception e){}
			        // For example, with min 4 and max 8, the 4th join starts the pre-game timer;
			        // the 8th stops it and begins the full-arena countdown instead.
			        if(getPlayers().size() == arena.getMaxPlayers()) {
			        	preGame.stop();
			        	strikeLim(false);
			        }
			        else if(getPlayers().size() >= arena.getMinPlayers())
			        	preGame.start();
				}
			});
	}
	
	/**
	 * The leave item defaults to slot 8. The start item is given only with the permission, and its
	 * slot falls back to 0 when unset.
	 */
	protected void equip(Player p) {
		FileConfiguration config = plugin.getConfig();
		boolean exit = config.getBoolean("inventory.lobby-items.leave.enable");
		if(exit) {
		    int slot = config.getInt("inventory.lobby-items.leave.slot", 8);	    
			p.getInventory().setItem(slot, ActionItem.getQuitItem());
		}
		boolean start = config.getBoolean("inventory.lobby-items.start.enable");
		if(start) {
			if(p.hasPermission(Permission.START_ITEM.get())) {
				int slot = config.getInt("inventory.lobby-items.start.slot");
				p.getInventory().setItem(slot, ActionItem.getStartItem());
			}
		}
	}

	@Override
	public void leave(Player p) {
		if(!contains(p))
			return;
		players.remove(p);
		for(Player sp : getSpectators()) {
			p.showPlayer(sp);
		}
		PlayerStorer.restore(p);
		scoreboard.unsetDisplay(p);
		scoreboard.setObjective();
		Message.leave.send(p, "{game}$" + name);
		if(state == GameState.WAITING && getPlayers().size() < arena.getMinPlayers())
			preGame.stop();
		SignHandler.update(name);
		PlayerLeftGameEvent event = new PlayerLeftGameEvent(this, p);
		Bukkit.getPluginManager().callEvent(event);
		if(!getPlayers().isEmpty())
			return;
		if(running())
			interrupt0();
		else
			GameUtils.fireGame(this, GameState.FREE);
	}

	@Override
	public boolean contains(Player p) {
		return players.contains(p);
	}

	@Override
	public List<Player> getPlayers() {
		return players;
	}

	@Override
	public void stop() {
			interrupt(null);
			GameUtils.fireGame(this, GameState.STOPPED);
			arena.setEnabled(false);
			SignHandler.update(name);
	}

	@Override
	public void interrupt(Player winner) {
	    if(winner == null) {
            interrupt0();
	        return;
        }
		GameEndEvent event = new GameEndEvent(this, winner);
		Bukkit.getPluginManager().callEvent(event);
		blockKeeper.stop();
		iScores.stop();
		if(spawner != null)
			spawner.stop();
		winTitle(winner);
		GameUtils.fireGame(this, GameState.RELOADING);
		if(plugin.getConfig().getBoolean("game-settings.fireworks.enable")) {
			fireworker = new Fireworker(winner);
			fireworker.start();
		}
		final long firstWinTime = plugin.getConfig().getLong("game-settings.first-win-time");
		final long secondWinTime = plugin.getConfig().getLong("game-settings.second-win-time");
		// Both delays are in server ticks from the config. For example, 100 and 60 stop the
		// fireworks at tick 100 and clean up at tick 160, unless the game left RELOADING before.
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				if(fireworker != null)
					fireworker.stop();
			}
		}, firstWinTime);
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				// Skips cleanup when the game has already left RELOADING, for example because
				// every player left and interrupt0 ran early.
				if(state == GameState.RELOADING)
					interrupt0();
			}
		}, firstWinTime + secondWinTime);
	}
	
	public void interrupt0() {
		iScores.stop();
		blockKeeper.stop();
		if(spawner != null)
			spawner.stop();
		// Snapshots are taken because leave and leaveSpectator remove entries from the lists being
		// walked.
		Object[] arr = players.toArray();
		for(int i = 0; i < arr.length; i++) {
			this.leave((Player)arr[i]);
		}
		Object[] arrs = spectators.toArray();
		for(int i = 0; i < arrs.length; i++) {
			this.leaveSpectator((Player)arrs[i]);
		}
		// FREE is set first because reset throws unless the state is STOPPED or FREE.
		GameUtils.fireGame(this, GameState.FREE);	
		for(Entity e : creepers) {
			e.remove();
		}
		if(fireworker != null)
			if(fireworker.isStarted()) {
				fireworker.stop();
				QuadeNo.debug("[FW] Fireworks spawn has been stopped immediately");
			}
		if(plugin.getConfig().getBoolean("game-settings.despawn-all-items"))
			despawn();
		reset();
	}

	@Override
	public void joinSpectator(Player p) {
		if(containsSpectator(p))
			return;
		PlayerStorer.store(p);
		spectators.add(p);
		equipSpectator(p);
		p.spigot().setCollidesWithEntities(false);
		p.teleport(arena.getCenter());
		p.setAllowFlight(true);
		p.setFlying(true);
		for(Player player : getPlayers())
			player.hidePlayer(p);
		for(Player sp : spectators) {
			sp.hidePlayer(p);
			p.hidePlayer(sp);
		}
	}
	
	private void equipSpectator(Player p) {
	    int slot = plugin.getConfig().getInt("inventory.lobby-items.leave.slot", 8);
		p.getInventory().setItem(slot, ActionItem.getQuitItem());
	}

	@Override
	public void leaveSpectator(Player p) {
		if(!containsSpectator(p))
			return;
		spectators.remove(p);
		for(Player player : getPlayers())
			player.showPlayer(p);
		for(Player sp : spectators) {
			sp.showPlayer(p);
			p.showPlayer(sp);
		}
		PlayerStorer.restore(p);
		p.spigot().setCollidesWithEntities(true);
        p.setFlying(false);
        p.setAllowFlight(false);
	}

	@Override
	public boolean containsSpectator(Player p) {
		return spectators.contains(p);
	}

	@Override
	public void start() {
		arena.setEnabled(true);
		SignHandler.update(name);
	}

	@Override
	public boolean running() {
		if(getState() == GameState.RUNNING || getState() == GameState.RELOADING)
			return true;
		return false;
	}

	@Override
	public boolean isStarted() {
		return arena.isEnabled();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public GameState getState() {
		return state;
	}

	@Override
	public int getMaxPlayers() {
		return arena.getMaxPlayers();
	}

	@Override
	public List<Player> getSpectators() {
		return spectators;
	}

	@Override
	public boolean isAvailable() {
		if(getState() == GameState.FREE || getState() == GameState.WAITING)
			return true;
		return false;
	}

	@Override
	public ArenaInstaller a() {
		return arena;
	}

	@Override
	public void reset() throws ConcurrentModificationException, ExceptionInInitializerError {
		final GameState s = getState();
		if(s != GameState.STOPPED && s != GameState.FREE)
			throw new ConcurrentModificationException("Game " + name + " is " + s.toString().toLowerCase());
		arena = null;
		gameConfig = null;
		players.clear();
		spectators.clear();
		scores.clear();
		scoreboard = null;
		state = null;
		io = null;
		iScores = null;
		fireworker = null;
		blockKeeper = null;
		spawner = null;
		arena = new ArenaInstaller(name);
		if(!arena.exists())
			throw new ExceptionInInitializerError('\'' + name + "' does not exist");
		gameConfig = GameUtils.getConfig(name);
		plugin = QuadeNo.instance;
		if(isStarted())
			state = GameState.FREE;
		else
			state = GameState.STOPPED;
		
		io = new IOSelection(this);
		scoreboard = new GameScoreboard(this);
		iScores = new IScoresUpdater(this);
		blockKeeper = new BlockKeeper(this);
		QuadeNo.debug("Game '" + name + "' has been reset!");
	}

	@Override
	public void setState(GameState state) {
		this.state = state;	
	}

	@Override
	public IOSelection io() {
		return io;
	}

	@Override
	public void strike(boolean ignore) {
		if(running())
			throw new IllegalStateException("Game already fired!");
		preGame.stop();
		setLevel(0);
		int s = getPlayers().size();
		int m = arena.getMinPlayers();
		if(s < m && !ignore) {
			QuadeNo.debug("ERROR: Not enough players. Must be at least " + m + ", but now - " + s);
			return;
		}
		GameStartEvent event = new GameStartEvent(this);
		Bukkit.getPluginManager().callEvent(event);
		Location loc = arena.getCenter();
		// Each effect lasts 2999990 ticks at amplifier 10, marked ambient and with particles
		// hidden.
		PotionEffect saturation = new PotionEffect(PotionEffectType.SATURATION, 2999990, 10, true, false);
		PotionEffect mine = new PotionEffect(PotionEffectType.SLOW_DIGGING, 2999990, 10, true, false);
		PotionEffect regen = new PotionEffect(PotionEffectType.REGENERATION, 2999990, 10, true, false);
		for(Player p : getPlayers()) {
			p.setGameMode(GameMode.SURVIVAL);
			p.getInventory().clear();
			p.teleport(loc);
			// Each player is teleported to the center first, then SpreadPlayers.spread moves them
			// from there.
			SpreadPlayers.spread(p);
			p.addPotionEffect(saturation);
			p.addPotionEffect(mine);
			p.addPotionEffect(regen);
		}
		GameUtils.fireGame(this, GameState.RUNNING);
		iScores.start();
		blockKeeper.start();
		spawner = new ItemSpawner(this);
		spawner.start();
		startTitle();
	}

	@Override
	public int getScore(Player p) {
		Integer i = scores.get(p);
		if(i == null)
			return 0;
		return i;
	}

	@Override
	public void setScore(Player p, int score) {
		scores.put(p, score);
		scoreboard.setObjective();
	}
	
	/**
	 * Passing true keeps the countdown going when the arena is no longer full.
	 */
	public void strikeLim(final boolean ignoreMalform) {
		if(hasStrike) {
			QuadeNo.debug("Game already is striked");
			return;
		}
		// Counts down once per second off the main thread, then starts the game on the main thread
		Bukkit.getScheduler().runTaskAsynchronously(plugin, new Runnable() {
			@Override
			public void run() {
				try{
					hasStrike = true;
					int lim = plugin.getConfig().getInt("game-settings.autostart.max-players", 5);
					// With lim 5, levels 5, 4, 3, 2, 1 show one second apart, so the game starts
					// after about five seconds.
					for(int i = lim; i > 0; i--) {
						// && binds tighter than ||, so the countdown stops when the game is
						// running, or when it is no longer full and ignoreMalform is false. In
						// that case the pre-game timer resumes.
						if(!ignoreMalform && getPlayers().size() < arena.getMaxPlayers()
								|| running()) {
							setLevel(0);
							QuadeNo.debug("Game is malformed, limited strike cancelled");
							hasStrike = false;
							preGame.resume();
							return;
						}
						setLevel(i);
						Thread.sleep(1000);
					}
				}
				catch(IllegalStateException e) {
					QuadeNo.debug(e.getMessage());
				}
				catch(Exception e) {
					QuadeNo.err(e);
				}
				// Reached after a full countdown or after an exception. strike is skipped when the
				// game is already RUNNING, because strike throws on a running game.
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {		
					@Override
					public void run() {
						hasStrike = false;
						if(state != GameState.RUNNING)
							strike(false);
					}
				});
			}
		});
	}
	
	/**
	 * A level of 0 clears the countdown without the tick sound.
	 */
	private void setLevel(int lvl) {
		for(Player p : getPlayers()) {
			if(lvl != 0)
				Sounds.countdown_tick.play(p);
			p.setLevel(lvl);
		}
	}
	
	private void startTitle() {
		String start = plugin.getConfig().getString("game-settings.title.start");
		int fadein = plugin.getConfig().getInt("game-settings.title.fadein", 8);
		int stay = plugin.getConfig().getInt("game-settings.title.stay", 20);
		int fadeout = plugin.getConfig().getInt("game-settings.title.fadeout", 8);
		String subtitle = null;
		// The first "$" splits title from subtitle, so "Go$Good luck" shows "Go" above "Good
		// luck".
		if(start.contains("$")) {
			String r[] = start.split("\\$", 2);
			if(r.length > 1) {
				start = r[0];
				subtitle = r[1];
			}
		}
		for(Player p : getPlayers()) {
			Title.sendTitle(p, fadein, stay, fadeout, start, subtitle);
			Sounds.start.play(p);
		}
	}
	
	/**
	 * Sent only to the winner, using the same "$" split and timing settings as startTitle.
	 */
	public void winTitle(Player p) {
		String win = plugin.getConfig().getString("game-settings.title.win");
		int fadein = plugin.getConfig().getInt("game-settings.title.fadein", 8);
		int stay = plugin.getConfig().getInt("game-settings.title.stay", 20);
		int fadeout = plugin.getConfig().getInt("game-settings.title.fadeout", 8);
		String subtitle = null;
		if(win.contains("$")) {
			String r[] = win.split("\\$", 2);
			if(r.length > 1) {
				win = r[0];
				subtitle = r[1];
			}
		}
		Title.sendTitle(p, fadein, stay, fadeout, win, subtitle);
		Sounds.win.play(p);
	}

	@Override
	public List<Player> getScoredPlayers() {
		if(!plugin.getConfig().getBoolean("game-settings.scoreboard.order")) {
			return getPlayers();
		}
		List<Player> list = getPlayers();
		Player[] arr = list.toArray(new Player[list.size()]);
		for(int i = 0; i < arr.length; i++) {
			int min = getScore(arr[i]);
			int min_i = i;
			for(int j = i + 1; j < arr.length; j++) {
				if(getScore(arr[j]) < min) {
					min = getScore(arr[j]);
					min_i = j;
				}
			}
			if(i != min_i) {
				Player tmp = arr[i];
				arr[i] = arr[min_i];
				arr[min_i] = tmp;
			}
		}
		return Lists.newArrayList(arr);
	}

	private void despawn() {
		Region r = arena.getRegion();
		// The search box is built from twice the region's corner-to-corner distance and centered
		// on the arena. The region check then keeps only entities inside it, and players are never
		// removed. For corners 10 apart, 20 is passed for each axis.
		double dist = r.getpos1().distance(r.getpos2());
		dist *= 2;
		Collection<Entity> entities = arena.getWorld().getNearbyEntities(arena.getCenter(), dist, dist, dist);
		for(Entity e : entities) {
			if(e.getType() == EntityType.PLAYER)
				continue;
			if(!r.contains(e.getLocation()))
				continue;
			QuadeNo.debug("Despawn entity '" + e.getType().toString().toLowerCase() + "'");
			e.remove();
		}
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	@Override
	public Distance d() {
		return distance;
	}
}
