// Stand-in for the Bukkit server API (Spigot 1.8.8), the server side: only what QuadeNo and the console server call.
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A connected player. What the player is shown goes to the console server's output.
 */
public class StubPlayer extends StubEntity implements Player {
	private final ConsoleServer server;
	private final String name;
	private final boolean op;
	final Set<String> permissions = new HashSet<String>();
	private final StubPlayerInventory inventory = new StubPlayerInventory();
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int foodLevel = 20;
	private int level;
	private float exp;
	private boolean flying;
	private boolean allowFlight;
	private boolean collides = true;
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	final Set<Player> hidden = new HashSet<Player>();
	private Scoreboard scoreboard;

	StubPlayer(ConsoleServer server, String name, boolean op, Location location) {
		super(EntityType.PLAYER, location);
		this.server = server;
		this.name = name;
		this.op = op;
		this.scoreboard = server.getScoreboardManager().getMainScoreboard();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		server.show(this, message);
	}

	/**
	 * Ops have every permission; others the nodes granted to them and those that plugin.yml
	 * gives everybody.
	 */
	@Override
	public boolean hasPermission(String node) {
		// Unlike Bukkit, where an op is still refused a node whose default is false, an op here
		// passes every check.
		return op || permissions.contains(node) || server.defaultPermissions.contains(node);
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	@Override
	public void setGameMode(GameMode mode) {
		if(mode == null) throw new IllegalArgumentException("Mode cannot be null");
		gameMode = mode;
	}

	@Override
	public double getHealth() {
		return health;
	}

	@Override
	public void setHealth(double health) {
		// Health 0 doesn't kill the player here as it does on the server, and the upper bound is a
		// fixed 20 rather than the player's maximum health.
		if(health < 0 || health > 20) throw new IllegalArgumentException("Health must be between 0 and 20.0");
		this.health = health;
	}

	@Override
	public int getFoodLevel() {
		return foodLevel;
	}

	@Override
	public void setFoodLevel(int value) {
		foodLevel = value;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public float getExp() {
		return exp;
	}

	@Override
	public void setExp(float exp) {
		this.exp = exp;
	}

	@Override
	public boolean isFlying() {
		return flying;
	}

	@Override
	public void setFlying(boolean value) {
		if(value && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
		flying = value;
	}

	@Override
	public boolean getAllowFlight() {
		return allowFlight;
	}

	@Override
	public void setAllowFlight(boolean flight) {
		if(!flight) flying = false;
		allowFlight = flight;
	}

	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		// An effect whose type is already present is replaced here, whereas Bukkit without force
		// keeps the old effect and returns false.
		effects.put(effect.getType(), effect);
		return true;
	}

	@Override
	public boolean addPotionEffects(Collection<PotionEffect> effects) {
		for(PotionEffect effect : effects)
			addPotionEffect(effect);
		return true;
	}

	@Override
	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	@Override
	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	@Override
	public void hidePlayer(Player player) {
		if(player != this) hidden.add(player);
	}

	@Override
	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	@Override
	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	@Override
	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	@Override
	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.show(this, "sound: " + sound);
	}

	@Override
	public void sendTitle(String title, String subtitle) {
		server.show(this, "title: " + (title == null ? "" : title) + (subtitle == null ? "" : " / " + subtitle));
	}

	@Override
	public boolean performCommand(String command) {
		return server.dispatchCommand(this, command);
	}

	@Override
	public Spigot spigot() {
		return new Spigot() {
			@Override
			public void setCollidesWithEntities(boolean value) {
				collides = value;
			}

			@Override
			public boolean getCollidesWithEntities() {
				return collides;
			}

			@Override
			public void sendMessage(BaseComponent... components) {
				server.show(StubPlayer.this, BaseComponent.toLegacyText(components));
				for(BaseComponent component : components) {
					ClickEvent click = component.getClickEvent();
					if(click != null && click.getAction() == ClickEvent.Action.RUN_COMMAND)
						server.show(StubPlayer.this, "click: " + click.getValue());
				}
			}
		};
	}
}
