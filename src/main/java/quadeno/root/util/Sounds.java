/*
 * Each constant names a sound configured under sounds.<name with underscores as hyphens>, so
 * countdown_tick reads sounds.countdown-tick. The value is upper-cased and looked up in Bukkit's
 * Sound enum.
 */
package quadeno.root.util;

import quadeno.root.QuadeNo;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public enum Sounds {
	
	fireball_spawn_sound,
	countdown_tick,
	kill,
	death,
	start,
	spectator_teleport,
	win,
	;

	public void play(Player p) {
		String n = QuadeNo.instance.getConfig().getString("sounds."+toString().replace("_", "-"),"none");
		// A missing key yields none, which, like any unknown name, makes valueOf throw. The catch
		// swallows it, so nothing plays.
		try{
			Sound s = Sound.valueOf(n.toUpperCase());
			p.playSound(p.getLocation(),s,1, 1f);
		}catch(Exception e){}
		
	}
	
	public void play(Player p, int radius) {
		String n = QuadeNo.instance.getConfig().getString("sounds."+toString().replace("_", "-"),"none");
		try{
			Sound s = Sound.valueOf(n.toUpperCase());
			Location loc = p.getLocation();
			p.playSound(loc,s,1,1f);
			// Nearby entities lie in a box reaching radius blocks along each axis. Every player
			// among them hears the sound at the source player's position, at volume 1 and pitch 1.
			List<Entity> entities = p.getNearbyEntities(radius, radius, radius);
			for(Entity e:entities)
				if(e instanceof Player)
					((Player)e).playSound(loc,s,1,1f);
		}catch(Exception e){}
		
	}

}
