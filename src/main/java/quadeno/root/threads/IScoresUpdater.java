/*
 * Awards score to players standing on the target block. Every score-update-ticks it adds
 * one-tick-score to each game player whose block below is the target material. When a score
 * reaches win-limit, the task stops and hands that player to game.interrupt. Each run also calls
 * BlockKeeper's particle through the game cast to GameSerializer, so the game must be one. The
 * material is read from the same key and fallback as in BlockKeeper, so both agree on the target.
 */
package quadeno.root.threads;

import quadeno.root.QuadeNo;
import quadeno.root.game.Game;
import quadeno.root.game.GameSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class IScoresUpdater extends GameThread {

    private Game game;
    private boolean started;
    private int id;
    private long ticks;
    private int increment;
    private Material block;
    private int limit;

    public IScoresUpdater(Game game) {
        this.game = game;
        ticks = QuadeNo.instance.getConfig().getLong("game-settings.score-update-ticks");
        increment = QuadeNo.instance.getConfig().getInt("game-settings.one-tick-score");
        limit = QuadeNo.instance.getConfig().getInt("game-settings.win-limit");
        try {
            String type = QuadeNo.instance.getConfig().getString("game-settings.target-block.type", "DIAMOND_BLOCK");
            block = Material.valueOf(type.trim().toUpperCase());
        } catch (Exception e) {
            block = Material.DIAMOND_BLOCK;
        }
    }

    @Override
    public void run() {
        if (!started) {
            return;
        }
        ((GameSerializer) game).blockKeeper.particle();
        for (final Player p : game.getPlayers()) {
            if (!isOnBlock(p)) {
                continue;
            }
            int score = game.getScore(p);
            score += increment;
            game.setScore(p, score);
            // With increment 2 and limit 100, a player at 98 reaches 100 here; players later in
            // the list are not scored in this run.
            if (score >= limit) {
                // Stops before scheduling, so no further round scores. interrupt runs as a later
                // main-thread task.
                stop();
                Bukkit.getScheduler().scheduleSyncDelayedTask(QuadeNo.instance, new Runnable() {
                    @Override
                    public void run() {
                        game.interrupt(p);
                    }
                });
                return;
            }
        }
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;
        id = Bukkit.getScheduler().scheduleSyncRepeatingTask(QuadeNo.instance, this, ticks, ticks);
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        Bukkit.getScheduler().cancelTask(id);
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    private boolean isOnBlock(Player p) {
        Location loc = p.getLocation();
        // getLocation gives a copy, so this does not move the player; a player at y 65.0 checks
        // the block at y 64.
        loc.setY(loc.getBlockY() - 1);
        if (loc.getBlock().getType() == block) {
            return true;
        }
        return false;
    }

}
