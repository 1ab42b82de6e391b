/*
 * Sets up an arena through in-world actions by players with the setup permission. Clicking a block
 * with the marking wand built by get() records a per-player corner in pos1 or pos2. A player in
 * chestSetters has the next block they place checked as a chest and passed to
 * ArenaInstaller.setChest. The chest location that ArenaInstaller stores is then shielded from
 * breaking and from being opened by other players. The static maps and list are shared state, and
 * quitClear drops a player's entries when that player leaves.
 */
package quadeno.root.exe;

import quadeno.root.Permission;
import quadeno.root.game.ArenaInstaller;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RegionInstaller implements Listener {
	/**
	 * Corners are keyed by player, and a new click replaces that player's earlier corner.
	 */
	public static Map<Player, Location> pos1 = new HashMap<Player, Location>();
	public static Map<Player, Location> pos2 = new HashMap<Player, Location>();
	
	/**
	 * A player in this list has their next block placement handled by registerChest, which removes
	 * them after one attempt whether or not the block is a chest.
	 */
	public static List<Player> chestSetters = new ArrayList<Player>();

	@EventHandler
	public void registerPos(PlayerInteractEvent e) {
		Action a = e.getAction();
		
		if(a != Action.RIGHT_CLICK_BLOCK && a != Action.LEFT_CLICK_BLOCK) {
			return;
		}
		
		Player p = e.getPlayer();
		if(!p.hasPermission(Permission.SETUP.get())) {
			return;
		}
		
		ItemStack item = p.getItemInHand();
		if(item.getType() != Material.BLAZE_ROD) {
			return;
		}
		
		if(!item.hasItemMeta()) {
			return;
		}
		
		ItemMeta meta = item.getItemMeta();
		if(!meta.hasDisplayName()) {
			return;
		}
		
		if(!meta.hasLore()) {
			return;
		}
		
		String name = meta.getDisplayName();
		// The name, color code included, and the first lore line must match what get() sets, so a
		// renamed or plain blaze rod does nothing.
		if(!name.equals(ChatColor.GREEN + "Marking Wand")) {
			return;
		}
		
		List<String> lore = meta.getLore();
		if(lore.isEmpty()) {
			return;
		}
		
		if(!lore.get(0).equals("Define parkour region")) {
			return;
		}
		
		// Cancelling keeps the wand click from breaking or using the marked block.
		e.setCancelled(true);
		
		Location loc = e.getClickedBlock().getLocation();
		if(a == Action.LEFT_CLICK_BLOCK) {
			pos1.put(p, loc);
			p.sendMessage("§7[§6BP§7] §bFirst position set to [§a" + loc.getWorld().getName() + "§b] " + "§a" + loc.getBlockX() +
					" " + loc.getBlockY() + " " + loc.getBlockZ());
		}
		else {
			pos2.put(p, loc);
			p.sendMessage("§7[§6BP§7] §bSecond position set to [§a" + loc.getWorld().getName() + "§b] " + "§a" + loc.getBlockX() +
					" " + loc.getBlockY() + " " + loc.getBlockZ());
		}
	}
	
	@EventHandler
	public void registerChest(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		if(!chestSetters.contains(p)) {
			return;
		}
		
		// A player without setup permission stays in chestSetters.
		if(!p.hasPermission(Permission.SETUP.get())) {
			return;
		}
		
		Block b = e.getBlock();
		if(b.getState() instanceof Chest) {
			ArenaInstaller.setChest(b.getLocation());
			p.sendMessage("§aChest has been set to §7[§b" + b.getWorld().getName() + "§7] §b" + b.getX() + " " +
					b.getY() + " " + b.getZ());
		}
		else {
			p.sendMessage("§cThis block is not a chest");
		}
		
		chestSetters.remove(p);
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		// Breaking is cancelled for every player, including those with setup permission, who only
		// also get a notice.
		if(e.getBlock().getLocation().equals(ArenaInstaller.getChestLocation())) {
			e.setCancelled(true);
			Player p = e.getPlayer();
			if(!p.hasPermission(Permission.SETUP.get())) {
				return;
			}
			
			p.sendMessage("§7[§6BP§7] §dItems container");
		}
	}
	
	@EventHandler
	public void onOpen(PlayerInteractEvent e) {
		Action a = e.getAction();
		if(a != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		
		if(e.getClickedBlock().getLocation().equals(ArenaInstaller.getChestLocation())) {
			Player p = e.getPlayer();
			// Setup players may open the chest; everyone else is blocked and hears a sound.
			if(p.hasPermission(Permission.SETUP.get())) {
				return;
			}
			
			e.setCancelled(true);
			
			p.playSound(p.getLocation(), Sound.BLAZE_HIT, 1.0f, 1.0f);
		}
	}
	
	@EventHandler
	public void quitClear(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if(pos1.containsKey(p)) pos1.remove(p);
		if(pos2.containsKey(p)) pos2.remove(p);
		if(chestSetters.contains(p)) chestSetters.remove(p);
	}
	
	/**
	 * Clears marked positions only. chestSetters is left as it is.
	 */
	public static void clear() {
		pos1.clear();
		pos2.clear();
	}
	
	public static ItemStack get() {
		ItemStack item = new ItemStack(Material.BLAZE_ROD);
		
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.GREEN + "Marking Wand");
		meta.setLore(Lists.newArrayList("Define parkour region"));
		
		item.setItemMeta(meta);
		
		return item;
	}
}
