package quadeno.root.threads;

import quadeno.root.QuadeNo;
import quadeno.root.game.Game;
import quadeno.root.game.GameSerializer;
import quadeno.root.game.GameState;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * A one-second countdown (20 ticks) shown as the players' level. When time reaches lim it calls
 * strikeLim(true) and stops.
 */
public class PreGameTimeScheduler extends GameThread {
    
    private boolean started;
    private Game game;
    private int id;
    private int time;
    private int lim;

    public PreGameTimeScheduler(Game game) {
        this.game = game;
        // Counts from autostart.min-players down to autostart.max-players. With the defaults,
        // levels 40 down to 5 show over 36 runs; a start at or below the end shows one level.
        time = QuadeNo.instance.getConfig().getInt("game-settings.autostart.min-players", 40);
        lim = QuadeNo.instance.getConfig().getInt("game-settings.autostart.max-players", 5);
    }

    @Override
    public void run() {
        if (!started) return;
        // The level is set before the check, so lim itself is shown.
        setLevel(time);
        if (time <= lim) {
            ((GameSerializer) game).strikeLim(true);
            stop();
            return;
        }
        time--;
    }

    @Override
    public void start() {
        if (started) return;
        started = true;
        // start restarts from the configured value, while resume keeps the remaining time.
        time = QuadeNo.instance.getConfig().getInt("game-settings.autostart.min-players", 40);
        id = Bukkit.getScheduler().scheduleSyncRepeatingTask(QuadeNo.instance, this, 20, 20);
        QuadeNo.debug("Limited strike has been scheduled");
    }

    @Override
    public void stop() {
        if (!started) return;
        started = false;
        Bukkit.getScheduler().cancelTask(id);
        QuadeNo.debug("Limited strike cancelled, there are " + time + " seconds remaining");
        // Clears the level shown to players.
        setLevel(0);
    }
    
    private void setLevel(int lvl) {
        for (Player p:game.getPlayers()) {
            p.setLevel(lvl);
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }
    
    /**
     * Resumes from the current time. Throws if already started or the game is RUNNING.
     */
    public void resume() throws IllegalStateException {
        if (started || game.getState() == GameState.RUNNING) throw new IllegalStateException("Cannot continue the scheduler");
        started = true;
        id = Bukkit.getScheduler().scheduleSyncRepeatingTask(QuadeNo.instance, this, 20, 20);
        QuadeNo.debug("Limited strike has been scheduled");        
    }

}
