/*
 * Joins a player to the game of a clicked registered sign when they have the sign permission and
 * signs.enable-signs is true. A player already in a game or spectating is skipped with a debug
 * message. A running game that allows spectating takes the player as a spectator in a later
 * main-thread task. Otherwise only FREE or WAITING games accept a join.
 */
package quadeno.root.signs;

import quadeno.root.QuadeNo;
import quadeno.root.Permission;
import quadeno.root.game.Game;
import quadeno.root.game.GameState;
import quadeno.root.memory.GameUtils;
import quadeno.root.memory.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignJoiner {

    public static void join(PlayerInteractEvent event) {
        // Callers must pass only events with a clicked block, since this is used without a null
        // check.
        Location loc = event.getClickedBlock().getLocation();
        final Player player = event.getPlayer();
        if (!player.hasPermission(Permission.SIGN.get()))return;
        if (!QuadeNo.instance.getConfig().getBoolean("signs.enable-signs")) return;
        String name = SignHandler.getRegisteredGame(loc);
        if (name == null) return;
        final Game game = GameUtils.getGame(name);
        if (game == null) return;
        if (PlayerData.hasGame(player)) {
            QuadeNo.debug(player.getName() + " already in game");
            return;
        }
        if (PlayerData.isSpectator(player)) {
            QuadeNo.debug(player.getName() + " already in game (spectator)");
            return;
        }
        if (game.getState() == GameState.RUNNING && game.a().allowedSpectate()) {
            Bukkit.getScheduler().scheduleSyncDelayedTask(QuadeNo.instance, new Runnable() {
                @Override
                public void run() {
                    game.joinSpectator(player);
                }
            });
            return;
        } else if (game.getState() != GameState.FREE && game.getState() != GameState.WAITING) {
            return;
        }
        game.join(player);
    }

}
