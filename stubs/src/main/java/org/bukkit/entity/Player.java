// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.entity;

import java.util.Collection;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends Entity, CommandSender {
	public PlayerInventory getInventory();

	public ItemStack getItemInHand();

	public GameMode getGameMode();

	public void setGameMode(GameMode mode);

	public double getHealth();

	public void setHealth(double health);

	public int getFoodLevel();

	public void setFoodLevel(int value);

	public int getLevel();

	public void setLevel(int level);

	public float getExp();

	public void setExp(float exp);

	public boolean isFlying();

	public void setFlying(boolean value);

	public boolean getAllowFlight();

	public void setAllowFlight(boolean flight);

	public boolean addPotionEffect(PotionEffect effect);

	public boolean addPotionEffects(Collection<PotionEffect> effects);

	public void removePotionEffect(PotionEffectType type);

	public Collection<PotionEffect> getActivePotionEffects();

	public void hidePlayer(Player player);

	public void showPlayer(Player player);

	public boolean canSee(Player player);

	public Scoreboard getScoreboard();

	public void setScoreboard(Scoreboard scoreboard);

	public void playSound(Location location, Sound sound, float volume, float pitch);

	@Deprecated
	public void sendTitle(String title, String subtitle);

	public boolean performCommand(String command);

	public Spigot spigot();

	public class Spigot {
		public void setCollidesWithEntities(boolean collides) {
			throw new UnsupportedOperationException("Not supported yet.");
		}

		public boolean getCollidesWithEntities() {
			throw new UnsupportedOperationException("Not supported yet.");
		}

		public void sendMessage(BaseComponent... components) {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}
}
