/*
 * Filters player commands when the command manager is enabled in config. Hub-style commands are
 * cancelled and turned into "quadeno leave", and players with the bypass permission pass. Any
 * other command is cancelled unless its first word matches an allowed entry, with an optional
 * colour-coded denial message.
 */
package quadeno.root.io;

import quadeno.root.QuadeNo;
import quadeno.root.Permission;

import com.google.common.collect.Lists;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandManager {
	public static void execute(PlayerCommandPreprocessEvent event){
		Player player = event.getPlayer();
		FileConfiguration config = QuadeNo.instance.getConfig();
		boolean using = config.getBoolean("command-manager.enable");
		if(!using)
			return;
		
		// FIRST CHECK ONLY COVERS 'HUB' COMMANDS
		List<String> hub = Lists.newArrayList("hub", "lobby", "leave");
		for(String hubCommand : hub){
			// Only an exact match counts, so "/hub now" or "/HUB" are not redirected here.
			if(event.getMessage().equals("/" + hubCommand)){
				event.setCancelled(true);
				player.performCommand("quadeno leave");
				return;
			}
		}
	
		if(player.hasPermission(Permission.BYPASS_COMMAND_USE.get()))
			return;
		
		List<String> allowed_cmds = config.getStringList("command-manager.allowed-commands");
		
		String msg = event.getMessage().toLowerCase();
		// The trailing space makes the check match whole words. "/spawnpoint" becomes "/spawnpoint
		// ", which fails "/spawn ", while "/spawn home " passes.
		msg = msg + " ";
		for(String allowedCommand : allowed_cmds){
			// The message is lowercased but the entries are not, so entries must be lowercase to
			// match.
			if(msg.startsWith("/" + allowedCommand + " ")){
				return;
			}
		}
		event.setCancelled(true);
		// SEND 'YOU CAN NOT USE THIS COMMAND MESSAGE'
		String msgs = config.getString("command-manager.message");
		// "none" in any case suppresses only the message; the command stays cancelled.
		if(msgs.equalsIgnoreCase("none"))
			return;
		
		msgs = msgs.replace("&", "§");
		player.sendMessage(msgs);
	}
}
