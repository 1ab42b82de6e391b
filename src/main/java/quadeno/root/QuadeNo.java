/*
 * Runs the plug-in's start-up and shut-down, and offers static helpers for logging and for writing
 * data.yml. On enable it puts itself in the static instance field, makes sure config.yml, the
 * games folder and data.yml exist, and registers the two commands and two listeners before
 * GameUtils.spawn. On disable it calls GameUtils.despawn. Every static helper reads instance, so
 * none of them works before onEnable has set it.
 */
package quadeno.root;

import quadeno.root.exe.JoinCommand;
import quadeno.root.exe.RegionInstaller;
import quadeno.root.exe.SetupCommand;
import quadeno.root.io.EventListener;
import quadeno.root.memory.GameUtils;

import java.io.File;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class. Arenas live in games/<name>.yml, the signs and the shared items chest
 * in data.yml, both in the data folder.
 */
public class QuadeNo extends JavaPlugin {
	public static QuadeNo instance;
	public static FileConfiguration data;
	
	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		new File(getDataFolder(), "games").mkdirs();
		data = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "data.yml"));
		// Saving right after loading writes data.yml even when it was missing, so the file exists
		// from the first enable on (PluginLifeTest checks it).
		saveData();
		getCommand("quadeno").setExecutor(new JoinCommand());
		getCommand("qsetup").setExecutor(new SetupCommand());
		getServer().getPluginManager().registerEvents(new RegionInstaller(), this);
		getServer().getPluginManager().registerEvents(new EventListener(), this);
		GameUtils.spawn();
	}
	
	@Override
	public void onDisable() {
		GameUtils.despawn();
	}
	
	public static void saveData() {
		Utils.save(data, new File(instance.getDataFolder(), "data.yml"));
	}
	
	/**
	 * Logged only while "debug" is true in the config.
	 */
	public static void debug(String message) {
		if(instance.getConfig().getBoolean("debug"))
			instance.getLogger().info("[Debug] " + message);
	}
	
	public static void err(String message) {
		instance.getLogger().severe(message);
	}
	
	public static void err(Throwable e) {
		// String.valueOf(e) gives the log line as the exception's class and message, and the stack
		// trace is attached.
		instance.getLogger().log(Level.SEVERE, String.valueOf(e), e);
	}
	
	public static void err(String message, Throwable e) {
		instance.getLogger().log(Level.SEVERE, message, e);
	}
}
