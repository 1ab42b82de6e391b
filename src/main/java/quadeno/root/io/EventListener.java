package quadeno.root.io;

import quadeno.root.Permission;
import quadeno.root.game.Game;
import quadeno.root.memory.PlayerData;
import quadeno.root.signs.SignHandler;
import quadeno.root.signs.SignJoiner;
import quadeno.root.util.ActionItem;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Hands the server's events on to the code that handles them.
 */
public class EventListener implements Listener {
	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		SignHandler.create(e);
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		SignHandler.forget(e);
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Action a = e.getAction();
		if(a != Action.RIGHT_CLICK_BLOCK && a != Action.RIGHT_CLICK_AIR)
			return;
		if(a == Action.RIGHT_CLICK_BLOCK) {
			Material type = e.getClickedBlock().getType();
			if(type == Material.WALL_SIGN || type == Material.SIGN_POST)
				SignJoiner.join(e);
		}
		// The lobby items: the leave item works for players and spectators, the start item for
		// START_ITEM holders in a game that is not running.
		Player p = e.getPlayer();
		ItemStack item = p.getItemInHand();
		if(item.isSimilar(ActionItem.getQuitItem())) {
			leave(p);
			return;
		}
		Game g = PlayerData.getGame(p);
		if(g != null && !g.running() && p.hasPermission(Permission.START_ITEM.get()) && item.isSimilar(ActionItem.getStartItem()))
			g.strike(true);
	}
	
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		if(PlayerData.hasGame(e.getPlayer()) || PlayerData.isSpectator(e.getPlayer()))
			CommandManager.execute(e);
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Game g = PlayerData.getGame(e.getPlayer());
		if(g != null)
			g.d().check(e.getPlayer());
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		leave(e.getPlayer());
	}
	
	/**
	 * As "/quadeno leave", for a player in a game or spectating one.
	 */
	private void leave(Player p) {
		Game g = PlayerData.getGame(p);
		if(g != null) {
			g.io().leave(p);
			g.leave(p);
			return;
		}
		Game g2 = PlayerData.spectatorOf(p);
		if(g2 != null)
			g2.leaveSpectator(p);
	}
}
