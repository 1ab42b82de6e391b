/*
 * A repeating synchronous task that spawns a firework rocket at the winner's current location. It
 * first fires at tick 0 and then every 20 ticks. The started flag guards start and stop, so a
 * second start does not schedule a second task, and stop cancels the task by the id that start
 * saved.
 */
package quadeno.root.threads;

import quadeno.root.QuadeNo;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * While started, launches a firework rocket at the winner's location once a second (20 ticks).
 */
public class Fireworker extends GameThread {

    private Player winner;
    private boolean started;
    private int id;

    public Fireworker(Player winner) {
        this.winner = winner;
    }

    @Override
    public void run() {
        if (!started) return;
        winner.getWorld().spawnEntity(winner.getLocation(), EntityType.FIREWORK);
    }

    @Override
    public void start() {
        if (started) return;
        started = true;
        // Delay 0 launches the first rocket at once, which is why MatchTest counts one firework
        // right after the win.
        id = Bukkit.getScheduler().scheduleSyncRepeatingTask(QuadeNo.instance, this, 0, 20);
    }

    @Override
    public void stop() {
        if (!started) return;
        started = false;
        Bukkit.getScheduler().cancelTask(id);
    }

    @Override
    public boolean isStarted() {
        return started;
    }

}
