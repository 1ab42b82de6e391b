/*
 * Broadcasts join and leave messages to a game's current players. Templates come from the plugin
 * config, with {player} replaced and & turned into § colour codes, behind an optional prefix.
 */
package quadeno.root.io;

import quadeno.root.QuadeNo;
import quadeno.root.game.Game;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class IOSelection {
	private Game game;
	private FileConfiguration config;
	private String prefix = "";
	
	public IOSelection(Game game) {
		this.game = game;
		this.config = QuadeNo.instance.getConfig();
		// The prefix is read once per instance; it falls back to "[null] " when enabled but unset.
		if(config.getBoolean("messages.broadcasts.prefix.enable"))
			this.prefix = config.getString("messages.broadcasts.prefix.prefix", "[null] ").replace("&", "§");
	}
	
	public void join(Player player){
		String msg = config.getString("messages.broadcasts.join", "none");
		// A missing key yields "none", and this check is case-sensitive, unlike the command
		// manager's.
		if(msg.equals("none"))
			return;
		msg = msg.replace("{player}", player.getName()).replace("&", "§");
		for(Player audience : game.getPlayers()){
			audience.sendMessage(prefix + msg);
		}
	}
	
	public void leave(Player player){
		String msg = config.getString("messages.broadcasts.left", "none");
		if(msg.equals("none"))
			return;
		
		msg = msg.replace("{player}", player.getName()).replace("&", "§");
		for(Player audience : game.getPlayers()){
			audience.sendMessage(prefix + msg);
		}
	}
}
