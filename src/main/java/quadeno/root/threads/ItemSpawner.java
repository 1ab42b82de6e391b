/*
 * Drops random items from the arena chest onto random arena blocks while a game runs. The
 * constructor counts the chest's non-empty stacks once, and each run picks one of them at random.
 * It drops that stack 1.5 blocks above a random region block and records the entity so stop can
 * remove it. Instead of a repeating task, each run schedules the next after a random delay from
 * Utils.randomBetween(ticks), and the chain ends once stop sets cancelled. start also calls run
 * pre-game-items-spawn-count times at once.
 */
package quadeno.root.threads;

import quadeno.root.QuadeNo;
import quadeno.root.Utils;
import quadeno.root.game.ArenaInstaller;
import quadeno.root.game.Game;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class ItemSpawner extends GameThread {

    private Game game;
    private Chest chest;
    private boolean started;
    private String ticks;
    private boolean cancelled;
    /**
     * This counts non-AIR stacks at construction; run draws an index from 1 to this count.
     */
    private int length = 0;
    private List<Item> storage = new ArrayList<>();
    private int preSpawn;
    private int last_rnd;

    public ItemSpawner(Game game) {
        this.game = game;
        ticks = QuadeNo.instance.getConfig().getString("game-settings.item-spawn-ticks");
        preSpawn = QuadeNo.instance.getConfig().getInt("game-settings.pre-game-items-spawn-count");
        chest = ArenaInstaller.getChest();
        if (chest != null) {
            for (ItemStack i : chest.getInventory().getContents()) {
                if (i != null) {
                    if (i.getType() != Material.AIR) {
                        length++;
                    }
                }
            }
        } else {
            QuadeNo.err("Chest is undefined!", new IllegalStateException("Block not found"));
        }
    }

    @Override
    public void run() {
        if (!started) {
            return;
        }
        if (cancelled) {
            return;
        }
        if (chest == null) {
            QuadeNo.err("Dispenser is undefined! Item spawn failed!");
            return;
        }
        // An empty chest has nothing to drop.
        if (length == 0) return;
        // Picks the e-th of the length non-empty stacks, wherever it lies in the chest.
        int e = Utils.R.nextInt(length) + 1;
        ItemStack item = null;
        for (ItemStack s : chest.getInventory().getContents()) {
            if (s != null && s.getType() != Material.AIR && --e == 0) {
                item = s;
                break;
            }
        }
        // With no stack to drop (one taken out since the count) this returns before launch(), so
        // this run schedules no next drop.
        if (item == null) return;
        // Raising by 1.5 puts the item above the chosen block rather than inside it.
        Location loc = game.a().getRegion().randomBlock();
        loc.setY(loc.getY() + 1.5);
        Item i = loc.getWorld().dropItem(loc, item);
        // Zero velocity keeps the item where it was dropped.
        i.setVelocity(new Vector(0, 0, 0));
        storage.add(i);
        QuadeNo.debug("Item " + item.getType().toString().toLowerCase() + " was spawned after " + last_rnd + " ticks");
        // The delay is stored in last_rnd so the next run's debug line can report it.
        last_rnd = Utils.randomBetween(ticks);
        launch(last_rnd);
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;
        last_rnd = Utils.randomBetween(ticks);
        launch(last_rnd);
        if (preSpawn > 0) {
            for (int i = 0; i < preSpawn; i++) {
                run();
                QuadeNo.debug("Item has been spawned immediately");
            }
        }
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        cancelled = true;
        int n = 0;
        // Every recorded entity is removed, including those from pre-spawn runs.
        Item[] arr = storage.toArray(new Item[storage.size()]);
        for (int i = 0; i < arr.length; i++) {
            arr[i].remove();
            n++;
        }
        QuadeNo.debug("Removed " + n + " items");
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    /**
     * This schedules a single run after tick ticks. Once stopped or cancelled, nothing is queued,
     * which ends the chain.
     */
    private void launch(int tick) {
        if (!cancelled && started) {
            Bukkit.getScheduler().runTaskLater(QuadeNo.instance, this, tick);
        }
    }

}
