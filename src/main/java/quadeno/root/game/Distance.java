/*
 * Caches an arena's center and limit, then teleports running-game players beyond that limit back.
 */
package quadeno.root.game;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Distance
{

	private Location loc;
	private double limit;
	private Game game;

	public Distance(Game game)
	{
		loc = game.a().getCenter();
		this.game = game;
		limit = game.a().getDistance();
	}

	public void check(Player p)
	{
		if(limit <= 0) return; // Distance disabled

		Location l = p.getLocation();

		// Cross-world players are skipped; distance between worlds is undefined.
		if(!l.getWorld().getName().equals(loc.getWorld().getName()))
          {
            return;
          }
          double d = l.distance(loc);
          if((d > limit) && game.running())
          {
            p.teleport(loc);
          }
	}
}
