package quadeno.root.memory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

/**
 * Static snapshots of player state, keyed by player name. Each store must be paired with one
 * restore, which removes the entries.
 */
public class PlayerStorer {
	/**
	 * <tt>Plinv</tt><br>
	 * Mapped inventory data of all occupied players of games.<br><br>
	 * 
	 * <tt>Plarmor</tt><br>
	 * Mapped armor inventory data of all occupied players of games.<br><br>
	 * 
	 * <tt>Pleffects</tt><br>
	 * Mapped potion effects of all occupied players of games.<br><br>
	 * 
	 * <tt>Plloc</tt><br>
	 * Mapped pre-existing locations of all occupied players of games.<br><br>
	 * 
	 * <tt>Plhunger</tt><br>
	 * Mapped pre-existing hunger levels of all occupied players of games.<br><br>
	 * 
	 * <tt>Plgamemode</tt><br>
	 * Mapped pre-existing gamemodes of all occupied players of games.<br><br>
	 * 
	 * <tt>Pllevel</tt><br>
	 * Mapped pre-existing player levels of all occupied players of games.<br><br>
	 * 
	 * <tt>Plhealth</tt><br>
	 * Mapped pre-existing player health of all occupied players of games.
	 */
	private static Map<String, ItemStack[]> plinv = new HashMap<>(), plarmor = new HashMap<>();
	private static Map<String, Collection<PotionEffect>> pleffects = new HashMap<>();
	private static Map<String, Location> plloc = new HashMap<>();
	private static Map<String, Integer> plhunger = new HashMap<>();
	private static Map<String, GameMode> plgamemode = new HashMap<>();
	private static Map<String, Integer> pllevel = new HashMap<>();
	private static Map<String, Double> plhealth = new HashMap<>();
	
	/**
	 * Store player data for a particular game. Use {@link PlayerStorer#restore(Player)} to restore.
	 * 
	 * @param player - Player.
	 */
	public static void store(Player player){
		try {
			join0(player);
		} catch(Throwable e){
			System.out.println("Failed to store player " + player.getName());
			e.printStackTrace();
		}
	}
	
	/**
	 * Restore player data back to its normal state.
	 * @param player
	 */
	public static void restore(final Player player){
		try {
			leave0(player);
		} catch(Throwable e){
			System.out.println("Failed to restore player " + player.getName());
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the player entirely.
	 * @param player - Player.
	 * @see PlayerStorer#store(Player)
	 */
	private static void join0(Player player){
		// Every value is saved before it is reset. The inventory array is taken before the clear
		// and the armor reset, and health is saved inside storePlayerHunger before the reset that
		// follows.
		storePlayerInventory(player);
		storePlayerArmor(player);
		storePlayerPotionEffects(player);
		storePlayerHunger(player);
		storePlayerLevel(player);
		storePlayerGameMode(player);
		storePlayerLocation(player);
		player.getInventory().clear();
		player.setHealth(20);
	}
	
	/**
	 * Restores the player entirely, reversing {@link PlayerStorer#join0(Player)}.
	 * @param player - Player to restore.
	 */
	private static void leave0(Player player){
		// Location comes last, so the player is teleported back only after the rest of their state
		// is restored.
		restorePlayerInventory(player);
		restorePlayerArmor(player);
		restorePlayerPotionEffects(player);
		restorePlayerHunger(player);
		restorePlayerGameMode(player);
		restorePlayerLevel(player);
		restorePlayerLocation(player);
		clearPlayerLocation(player);
	}
	
	/**
	 * Saves the players inventory.
	 * @param player - Player to store.
	 */
	private static void storePlayerInventory(Player player){
		PlayerInventory pinv = player.getInventory();
		plinv.put(player.getName(), pinv.getContents());
	}
	
	/**
	 * Saves the players armor.
	 * @param player - Player to store.
	 */
	private static void storePlayerArmor(Player player){
		PlayerInventory pinv = player.getInventory();
		plarmor.put(player.getName(), pinv.getArmorContents());
		// Armor is reset here, apart from the inventory clear in join0.
		pinv.setArmorContents(null);
	}
	
	/**
	 * Saves the players potion effects.
	 * @param player - Player to store.
	 */
	private static void storePlayerPotionEffects(Player player){
		Collection<PotionEffect> effects = player.getActivePotionEffects();
		pleffects.put(player.getName(), effects);
		// Effects are removed by type; the saved collection is re-added on restore.
		for(PotionEffect effect : effects)
			player.removePotionEffect(effect.getType());
	}
	
	/**
	 * Saves certain players location.
	 * @param player - Player to store.
	 */
	private static void storePlayerLocation(Player player){
		plloc.put(player.getName(), player.getLocation());
	}
	
	/**
	 * Saves the players hunger and health.
	 * @param player - Player to store.
	 */
	private static void storePlayerHunger(Player player){
		plhunger.put(player.getName(), player.getFoodLevel());
		// 20 is a full food bar; health is set to 20 as well.
		player.setFoodLevel(20);
		plhealth.put(player.getName(), player.getHealth());
		player.setHealth(20);
	}
	
	/**
	 * Saves player gamemode.
	 * @param player - Player to store.
	 */
	private static void storePlayerGameMode(Player player){
		plgamemode.put(player.getName(), player.getGameMode());
		// Players enter in survival with flight off. A failure to change flight is printed and
		// storing continues.
		player.setGameMode(GameMode.SURVIVAL);
		try {
			player.setFlying(false);
			player.setAllowFlight(false);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves player level.
	 * @param player - Player to store.
	 */
	private static void storePlayerLevel(Player player){
		pllevel.put(player.getName(), player.getLevel());
		player.setLevel(0);
		player.setExp(0);
	}
	
	/**
	 * Restores player inventory.
	 * @param player - Player to restore.
	 */
	private static void restorePlayerInventory(Player player){
		// The entry is removed here. Restoring a player who was never stored passes null; in the
		// hunger and level steps the unboxing throws, and restore catches it.
		player.getInventory().setContents(plinv.remove(player.getName()));
	}
	
	/**
	 * Restores player armor.
	 * @param player - Player to restore.
	 */
	private static void restorePlayerArmor(Player player){
		player.getInventory().setArmorContents(plarmor.remove(player.getName()));
	}
	
	/**
	 * Restores player potion effects.
	 * @param player - Player to restore.
	 */
	private static void restorePlayerPotionEffects(Player player){
		// Effects gained during the game are removed before the saved ones are added back.
		Collection<PotionEffect> currentEffects = player.getActivePotionEffects();
		for(PotionEffect currentEffect : currentEffects)
			player.removePotionEffect(currentEffect.getType());
		player.addPotionEffects(pleffects.remove(player.getName()));
	}
	
	/**
	 * Restores player location. This will teleport the player to the old location.
	 * @param player - Player to restore.
	 */
	private static void restorePlayerLocation(Player player){
		Location stored = plloc.remove(player.getName());
        player.teleport(stored);
	}
	
	/**
	 * Clears the data of the old players location.
	 * @param player - Player to restore.
	 */
	private static void clearPlayerLocation(Player player){
		plloc.remove(player.getName());
	}
	
	/**
	 * Restores player health and hunger.
	 * @param player - Player to restore.
	 */
	private static void restorePlayerHunger(Player player){
		player.setFoodLevel(plhunger.remove(player.getName()));
		Double health = plhealth.remove(player.getName());
		// A stored health above 20 comes back as 19; for example, 24.0 becomes 19.0, while 20.0
		// stays 20.0.
		if(health > 20D)
			health = 19D;
		player.setHealth(health);
	}
	
	/**
	 * Restores player gamemode.
	 * @param player - Player to restore.
	 */
	private static void restorePlayerGameMode(Player player){
		player.setGameMode(
				plgamemode.remove(player.getName()));
	}
	
	/**
	 * Restores the player level.
	 * @param player - Player to restore.
	 */
	private static void restorePlayerLevel(Player player){
		player.setLevel(pllevel.remove(player.getName()));
	}
}
