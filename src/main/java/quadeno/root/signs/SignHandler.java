/*
 * Keeps in-world signs bound to games. A setup-permitted player writing "[bp]" on the first line
 * and a game name on the second records a "world.x.y.z.game" string in the "data" list of the
 * shared QuadeNo.data configuration, which is saved to data.yml at once; breaking such a sign
 * removes the entry. update(game) collects every entry whose fifth dot-separated part equals the
 * game's name and rewrites each sign from the signs.lines.1-4 templates. For wall signs it may
 * also recolour the block behind as wool for the game state. getRegisteredGame and isReg map a
 * clicked location back to its game for SignJoiner.
 */
package quadeno.root.signs;

import quadeno.root.QuadeNo;
import quadeno.root.Permission;
import quadeno.root.Utils;
import quadeno.root.game.Game;
import quadeno.root.game.GameState;
import quadeno.root.memory.GameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;

public class SignHandler {
    
    
    /**
     * Both overloads take the same path by name, and the Game is looked up again for each sign
     * through GameUtils.getGame.
     */
    public static void update(Game game) {
        update(game.getName());
    }
    
    /**
     * Any exception inside the loop is caught and logged with the game name. It ends the pass for
     * the remaining signs rather than reaching the caller.
     */
    public static void update(String game) {
        try {
            List<Location> signLocations = getSigns(game);
            for (Location loc : signLocations) {
                BlockState state = loc.getBlock().getState();
                // A registered location whose block is no longer a sign is only logged, and its
                // entry stays in the data list.
                if (state instanceof Sign) {
                    Sign sign = (Sign) state;
                    update(sign, GameUtils.getGame(game));
                } else QuadeNo.err("Block at " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ() + " registered as game sign, but is not a sign!");
            }
        } catch (Exception e) {
            QuadeNo.err("Failed to update signs. Game = " + game, e);
        }
    }
    
    /**
     * Each template gets %name%, %players%, %max% and %state% replaced, then every '&' becomes '§'
     * so colour codes take effect; for example "&a%players%/%max%" with 3 of 8 players becomes
     * "§a3/8".
     */
    private static void update(Sign sign, Game game) {
        FileConfiguration config = QuadeNo.instance.getConfig();
        String line0 = config.getString("signs.lines.1", "");
        String line1 = config.getString("signs.lines.2", "");
        String line2 = config.getString("signs.lines.3", "");
        String line3 = config.getString("signs.lines.4", "");
        String arenaName = game.getName();
        // pl stays 0 when the game returns a null player list.
        int pl = 0;
        int max = game.getMaxPlayers();
        List<Player> players = game.getPlayers();
        if (players != null) {
            pl = players.size();
        }
        GameState gameState = game.getState();
        String stat;
        // A null state looks up signs.game-state.null; otherwise the state's lowercased toString
        // picks the key, and a missing key writes the text "null".
        if (gameState == null) {
            stat = "null";
        } else {
            stat = gameState.toString().toLowerCase();
        }
        String state = config.getString("signs.game-state." + stat, "null");
        line0 = line0.replace("%name%", arenaName).replace("%players%", String.valueOf(pl)).replace("%max%", String.valueOf(max)).replace("%state%", state).replace("&", "§");
        line1 = line1.replace("%name%", arenaName).replace("%players%", String.valueOf(pl)).replace("%max%", String.valueOf(max)).replace("%state%", state).replace("&", "§");
        line2 = line2.replace("%name%", arenaName).replace("%players%", String.valueOf(pl)).replace("%max%", String.valueOf(max)).replace("%state%", state).replace("&", "§");
        line3 = line3.replace("%name%", arenaName).replace("%players%", String.valueOf(pl)).replace("%max%", String.valueOf(max)).replace("%state%", state).replace("&", "§");
        sign.setLine(0, line0);
        sign.setLine(1, line1);
        sign.setLine(2, line2);
        sign.setLine(3, line3);
        // Without update() the setLine calls change only this state snapshot, not the sign in the
        // world.
        sign.update();
        // Only wall signs give a location here; for a sign post it is null and updateBlock returns
        // at once.
        updateBlock(getLocationSignPlacedAt(sign.getBlock()), game.getState());
    }
    
    /**
     * Each entry splits on dots into world, three block coordinates and game name. If any entry
     * fails (too few parts, a non-numeric coordinate), the trace is printed and an empty list is
     * returned, dropping matches already found.
     */
    private static List<Location> getSigns(String arenaName) {
        try {
            FileConfiguration dataConfig = QuadeNo.data;
            List<String> entries = dataConfig.getStringList("data");
            if (entries == null) entries = new ArrayList<>();
            Iterator<String> iterator = entries.iterator();
            List<Location> locs = new ArrayList<>();
            while (iterator.hasNext()) {
                String entry = iterator.next();
                String[] parts = entry.split("\\.");
                if (arenaName.equals(parts[4])) {
                    locs.add(new Location(Bukkit.getWorld(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3])));
                }
            }
            return locs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    
    public static void create(SignChangeEvent event) {
        if (!event.getLine(0).equals("[bp]")) return;
        Player player = event.getPlayer();
        if (!player.hasPermission(Permission.SETUP.get())) return;
        String name = event.getLine(1);
        Game game = GameUtils.getGame(name);
        if (game == null) {
            event.setLine(1, ChatColor.DARK_RED + "game not found");
            return;
        }
        event.setLine(0, "");
        Location loc = event.getBlock().getLocation();
        String gameName = game.getName();
        // reg appends without checking for an equal entry, so registering the same spot twice
        // stores the string twice.
        reg(loc, gameName);
        player.sendMessage("§7[§6BP§7] §bRegistered sign §6" + gameName + "§b at [§e" + loc.getWorld().getName() + "§b]§e " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ());
        event.setLine(1, ChatColor.DARK_BLUE + "fetched");
        // The refresh waits 8 ticks so the event's own lines are applied first; the template text
        // then replaces the "fetched" marker.
        Bukkit.getScheduler().runTaskLater(QuadeNo.instance, new Runnable() {
            @Override
            public void run() {
                update(gameName);
            }
        }, 8);
    }
    
    /**
     * A sign broken by a player without the setup permission keeps its entry.
     */
    public static void forget(BlockBreakEvent event) {
        Material type = event.getBlock().getType();
        if (type != Material.WALL_SIGN && type != Material.SIGN_POST) return;
        Player player = event.getPlayer();
        if (!player.hasPermission(Permission.SETUP.get())) return;
        Location location = event.getBlock().getLocation();
        String gameName = getRegisteredGame(location);
        if (gameName != null) {
            // unreg removes the exact "world.x.y.z.game" string; List.remove drops a single
            // occurrence, so a doubled registration leaves one behind.
            unreg(location, gameName);
            player.sendMessage("§7[§6BP§7] §3Sign §6" + gameName + "§3 unregistered");
        }
    }
    
    // Finds the block a wall sign is attached to, from the sign's facing data. A sign post's data
    // is its rotation, so it returns null.
    private static Location getLocationSignPlacedAt(Block block) {
        if (block.getType() != Material.WALL_SIGN) return null;
        int x = block.getX();
        int y = block.getY();
        int z = block.getZ();
        byte blockData = block.getData();
        int xAt = x;
        int zAt = z;
        // Data 2 moves the target one block toward +z, 3 toward -z, 4 toward +x and 5 toward -x; a
        // sign at (10, 64, 10) with data 4 yields (11, 64, 10).
        if (blockData == 0x2) {
                zAt++;
        } else if(blockData == 0x3) {
                zAt--;
        } else if(blockData == 0x4) {
                xAt++;
        } else if(blockData == 0x5) {
                xAt--;
        } else {
            return null;
        }
        World world = block.getWorld();
        Location loc = new Location(world, xAt, y, zAt);
        return loc;
    }
    
    /**
     * It does nothing unless signs.block-data.enable-colored-wool is true and
     * signs.block-data.<state> has a value; String.valueOf turns a null state into the key "null".
     */
    private static void updateBlock(Location loc, GameState state) {
        if (loc == null) return;
        FileConfiguration config = QuadeNo.instance.getConfig();
        if (!config.getBoolean("signs.block-data.enable-colored-wool")) return ;
        String dataString = config.getString("signs.block-data." + String.valueOf(state).toLowerCase(), null);
        if (dataString == null) return;
        try {
            // The value is parsed before the block is touched, so a non-byte value leaves the
            // block unchanged.
            byte data = Byte.parseByte(dataString);
            Block block = loc.getBlock();
            block.setType(Material.WOOL);
            block.setData(data);
        } catch (Exception e) {
        }
    }
    
    /**
     * The list is read, appended to, written back and saved to data.yml in one step, so the file
     * matches QuadeNo.data after each registration.
     */
    private static void reg(Location loc, String game) {
        FileConfiguration dataConfig = QuadeNo.data;
        List<String> entries = dataConfig.getStringList("data");
        if (entries == null) entries = new ArrayList<>();
        String entry = parse(loc, game);
        entries.add(entry);
        dataConfig.set("data", entries);
        File file = new File(QuadeNo.instance.getDataFolder() + File.separator + "data.yml");
        Utils.save(dataConfig, file);
    }

    public static boolean isReg(Location loc) {
        if (getRegisteredGame(loc) != null) return true;
        return false;
    }
    
    /**
     * Returns the game part of the first entry that starts with this location's "world.x.y.z.", or
     * null if none does.
     */
    public static String getRegisteredGame(Location loc) {
        try {
            FileConfiguration dataConfig = QuadeNo.data;
            List<String> entries = dataConfig.getStringList("data");
            if (entries == null) entries = new ArrayList<>();
            // The trailing dot keeps z=1 from matching an entry whose z is 12.
            String pattern = parse(loc) + ".";
            for (String e : entries) {
                if (e.startsWith(pattern)) {
                    return e.split("\\.")[4];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    // Entry format: world.x.y.z.game
    private static String parse(Location loc, String game) {
        return "" + loc.getWorld().getName() + "." + loc.getBlockX() + "." + loc.getBlockY() + "." + loc.getBlockZ() + "." + game;
    }
    
    /**
     * Same key without the game; with a dot after it, it is the prefix in getRegisteredGame.
     */
    private static String parse(Location loc) {
        return "" + loc.getWorld().getName() + "." + loc.getBlockX() + "." + loc.getBlockY() + "." + loc.getBlockZ();
    }

    /**
     * This mirrors reg: it reads, removes, writes back and saves immediately.
     */
    private static void unreg(Location loc, String game) {
        FileConfiguration dataConfig = QuadeNo.data;
        List<String> entries = dataConfig.getStringList("data");
        if (entries == null) entries = new ArrayList<>();
        String entry = parse(loc, game);
        entries.remove(entry);
        dataConfig.set("data", entries);
        File file = new File(QuadeNo.instance.getDataFolder() + File.separator + "data.yml");
        Utils.save(dataConfig, file);
    }
}
