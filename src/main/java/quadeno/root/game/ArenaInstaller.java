/*
 * Each instance binds an arena name to its YAML file under games and loads it in the constructor.
 * Getters read per-arena keys, and some fall back to plugin-wide defaults. nextNecessaryObject
 * checks the lobby, region, center and the shared chest in that order, and ready() is true only
 * when none of them is missing.
 */
package quadeno.root.game;

import quadeno.root.QuadeNo;
import quadeno.root.Utils;
import quadeno.root.util.Region;

import java.io.File;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Settings for one arena, kept in games/<name>.yml in the plugin data folder. Every setter saves
 * the file at once. The chest is shared by all arenas and lives in QuadeNo.data, which is why
 * its methods are static.
 */
public class ArenaInstaller {

	private String name;
	private FileConfiguration config;
	private File file;
	
	public ArenaInstaller(String name)
	{
		this.name = name;
		file = new File(QuadeNo.instance.getDataFolder() + File.separator + "games" + File.separator  + name + ".yml");
		// The config stays null when the file is absent, so getters and setters need an existing
		// file or a prior call to create().
		if(file.exists()) config = YamlConfiguration.loadConfiguration(file);
	}

	public boolean exists()
	{
		return file.exists();
	}
	
	/**
	 * With the name "arena1", this matches a file named "Arena1.yml", whereas exists() follows the
	 * file system's own case rules.
	 */
	public boolean existsIC() // Ignore Case
	{
		File dir = new File(QuadeNo.instance.getDataFolder() + File.separator + "games");
		
		for(File f : dir.listFiles())
			if(f.getName().equalsIgnoreCase(name + ".yml"))
				return true;
		
		return false;
	}

	public void create() throws IOException
	{
		// Returning early keeps an existing arena's settings from being reset.
		if(file.exists()) return;

		file.createNewFile();
		// Loading the new empty file gives an empty config, which then gets the name and enabled =
		// false.
		config = YamlConfiguration.loadConfiguration(file);
		config.set("name", name);
		config.set("enabled", false);
	}
	
	public Location getLobby()
    {
      return Utils.deserializeLocation(config, "lobby");
    }
	
	public void setLobby(Location loc)
	{
          Utils.serializeLocation(config, "lobby", loc);
          Utils.save(config, file);
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public boolean isEnabled()
	{
		return this.config.getBoolean("enabled");
	}
	
	public void setEnabled(boolean value)
	{
		this.config.set("enabled", value);
		Utils.save(config, file);
	}
	
	public int getMaxPlayers()
	{
		// With no max-players key here and game-settings.max-players set to 8 in the plugin
		// config, this gives 8; with neither set, it gives 4.
		return config.getInt("max-players", QuadeNo.instance.getConfig().getInt("game-settings.max-players", 4));
	}
        
	public void setMaxPlayers(int count)
	{
          this.config.set("max-players", count);
          Utils.save(config, file);
	}
        
	public Region getRegion()
	{
		Location loc1 = Utils.deserializeLocation(this.config, "region.pos1");
		Location loc2 = Utils.deserializeLocation(this.config, "region.pos2");
		
		// Both corners must be stored; a single corner yields null, which nextNecessaryObject
		// reports as an undefined region.
		if((loc1 == null) || (loc2 == null)) return null;

		return new Region(loc1, loc2);
	}

	public void defineRegion(Region region)
	{
          Utils.serializeLocation(this.config, "region.pos1", region.getpos1());
          Utils.serializeLocation(this.config, "region.pos2", region.getpos2());
          Utils.save(config, file);
	}
	
	public boolean allowedSpectate()
	{
		return config.getBoolean("allowedSpectate", true);
	}
	
	public void allowedSpectate(boolean value)
	{
          config.set("allowedSpectate", value);
          Utils.save(config, file);
	}
	
	public Location getCenter()
	{
		return Utils.deserializeLocation(config, "center");
	}
	
	public void setCenter(Location loc)
	{
		Utils.serializeLocation(this.config, "center", loc);
                Utils.save(config, file);
	}
	
	public int getMinPlayers()
	{
          return config.getInt("min-players", QuadeNo.instance.getConfig().getInt("game-settings.min-players", 1));
	}
        
	public void setMinPlayers(int count)
	{
          this.config.set("min-players", count);
          Utils.save(config, file);
	}
	
	public static boolean hasChest()
	{
		// This is true only while the saved location still holds a chest block.
		if(getChest() == null) return false; return true;
	}
	
	public static void setChest(Location loc)
	{
		Utils.serializeLocation(QuadeNo.data, "chest", loc);
                QuadeNo.saveData();
	}
	
	public static Chest getChest()
	{
          Location loc = Utils.deserializeLocation(QuadeNo.data, "chest");
		if(loc == null) return null;

		Block block = loc.getBlock();

		// If the chest is broken or replaced after setChest, this returns null even though the
		// location stays saved.
		if(block.getState() instanceof Chest)
		{
			return (Chest) block.getState();
		}
		else
		{
			return null;
		}
	}
	
	public World getWorld()
	{
		// The world comes from the center, so it is null until setCenter has been called.
		if(getCenter() == null) return null;
		
		return getCenter().getWorld();
	}
	
	public String getWorldName()
	{
		// This returns the text "null" rather than null, so callers can print it directly.
		if(getWorld() == null) return "null";
		
		return getWorld().getName();
	}
	
	public boolean ready()
	{
		return nextNecessaryObject().equals("no");
	}
	
	/**
	 * Only the first missing item is reported: with a lobby set but no region, the result is
	 * "Region is undefined" even if the center is also missing. "no" means all four are present.
	 */
	public String nextNecessaryObject()
	{
          if (getLobby() == null)
          {
            return "Lobby is not defined";
          }
          if (getRegion() == null)
          {
            return "Region is undefined";
          }
          if (getCenter() == null)
          {
            return "Center is undefined";
          }
		if(!ArenaInstaller.hasChest())
		{
			return "Chest is undefined";
		}
		return "no";
	}
	
	public static Location getChestLocation() 
	{
		Chest chest = getChest();
		
		if(chest == null) return null;
		
		return chest.getLocation();
	}

	public double getDistance()
	{
		// The default is 50; Distance treats zero or less as disabled.
		return config.getDouble("distance", 50);
	}
	
	public void setDistance(double d)
	{
          config.set("distance", d);
          Utils.save(config, file);
	}
}
