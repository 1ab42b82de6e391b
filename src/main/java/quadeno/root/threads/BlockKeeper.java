/*
 * Moves the game's target block around the arena on a fixed period of
 * game-settings.target-block.keep-ticks, 200 by default. Each run restores the block it last
 * replaced, then picks a random block from game.a().getRegion(). It saves that block's type and
 * data and turns it into the configured material. Unknown material or particle names fall back to
 * DIAMOND_BLOCK or WITCH_MAGIC. stop cancels the task and restores the last block, and
 * IScoresUpdater calls particle each run to mark the current target.
 */
package quadeno.root.threads;

import quadeno.root.QuadeNo;
import quadeno.root.game.Game;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class BlockKeeper extends GameThread {

    private boolean started;
    private Game game;
    private Material block;
    private int id;
    private Location storedBlock;
    private Material storedMaterial;
    private byte storedData;
    private long keepTime;
    private Effect effect;
    private int radius;

    public BlockKeeper(Game game) {
        this.game = game;
        keepTime = QuadeNo.instance.getConfig().getLong("game-settings.target-block.keep-ticks", 200);
        try {
            String type = QuadeNo.instance.getConfig().getString("game-settings.target-block.type", "DIAMOND_BLOCK");
            block = Material.valueOf(type.trim().toUpperCase());
        } catch (Exception e) {
            block = Material.DIAMOND_BLOCK;
        }
        try {
            String type = QuadeNo.instance.getConfig().getString("game-settings.particle.type", "WITCH_MAGIC");
            effect = Effect.valueOf(type.trim().toUpperCase());
        } catch (Exception e) {
            effect = Effect.WITCH_MAGIC;
        }
        radius = QuadeNo.instance.getConfig().getInt("game-settings.particle.radius", 60);
    }

    @Override
    public void run() {
        if (storedBlock != null) {
            storedBlock.getBlock().setType(storedMaterial, true);
            storedBlock.getBlock().setData(storedData, true);
        }
        // The restore comes first, so only one block is ever the target; a run after started is
        // cleared restores without placing a new one.
        if (!started) return;
        storedBlock = game.a().getRegion().randomBlock();
        Block block = storedBlock.getBlock();
        storedMaterial = block.getType();
        storedData = block.getData();
        block.setType(this.block, true);
    }

    @Override
    public void start() {
        if (started) return;
        started = true;
        id = Bukkit.getScheduler().scheduleSyncRepeatingTask(QuadeNo.instance, this, keepTime, keepTime);
    }

    @Override
    public void stop() {
        if (!started) return;
        started = false;
        Bukkit.getScheduler().cancelTask(id);
        if (storedBlock != null) {
            storedBlock.getBlock().setType(storedMaterial, true);
            storedBlock.getBlock().setData(storedData, true);
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }
    
    public void particle() {
        try {
            if (storedBlock != null) {
                // The clone is shifted to the block's centre on x and z, and the effect is shown
                // within the configured radius, 60 by default.
                Location loc = storedBlock.clone();
                loc.setX(loc.getX() + 0.5);
                loc.setZ(loc.getZ() + 0.5);
                storedBlock.getWorld().spigot().playEffect(loc, effect, 1, 1, 0.3f, 3, 0.3f, 8, 100, radius);
            }
        } catch (Exception e) {}
        
    }

}
