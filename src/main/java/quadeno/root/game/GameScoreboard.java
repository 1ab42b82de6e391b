package quadeno.root.game;

import quadeno.root.QuadeNo;

import com.google.common.collect.Lists;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * One sidebar per game. Players see it only after setDisplay(); unsetDisplay() returns them to the
 * main scoreboard.
 */
public class GameScoreboard
{

	private Game game;
	private String name;
	private List<String> objs;
	private Scoreboard scoreboard;
	private String playerFormat;
	private Objective obj; // Old objective (if it's here the scoreboard is displayed)
	
	public GameScoreboard(Game game)
	{
		this.game = game;
		name = QuadeNo.instance.getConfig().getString("game-settings.scoreboard.name", "QuadeNo");
		objs = QuadeNo.instance.getConfig().getStringList("game-settings.scoreboard.objectives");
		playerFormat = QuadeNo.instance.getConfig().getString("game-settings.scoreboard.player-format", "{player}: {score}");
		
		// Scores are displayed from the higher number to the lower

		objs = Lists.reverse(objs);

		scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
	}
	
	public void setDisplay(Player p)
	{
		p.setScoreboard(scoreboard);
	}
	
	public void unsetDisplay(Player p)
	{
		p.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
	}
        
	public void setObjective()
	{
		// The objective name is the same on every call, so the old one must be unregistered first;
		// registering a duplicate name fails. The server takes names of up to 16 characters.
		if(obj != null)
		{
			obj.unregister();
			obj = null;
		}

		String id = "SB_" + game.getName();
		Objective o = scoreboard.registerNewObjective(id.length() > 16 ? id.substring(0, 16) : id, "dummy");
		o.setDisplayName(name.replace("&", "§").replace("{game}", game.getName()));
		o.setDisplaySlot(DisplaySlot.SIDEBAR);
		obj = o;
		
		// Example: objectives [title, {players}, footer] are reversed to [footer, {players},
		// title]. With two players, footer gets 1, the players get 2 and 3, and title gets 4, so
		// title shows on top.
		int n = 1;

		for(String s : objs)
		{

			if(s.equals("{players}"))
			{
				for(Player p : game.getScoredPlayers())
				{
					// Identical texts share one score entry, so the later one overwrites the
					// earlier.
					o.getScore(playerFormat.replace("{player}", p.getName()).replace("&", "§").replace("{score}", String.valueOf(game.getScore(p)))).setScore(n); n++;
				}
			}
			else
			{
				o.getScore(s.replace("{game}", game.getName()).replace("&", "§")).setScore(n); n++;
			}
		}
	}
}
