/*
 * Each constant names a chat message stored under messages.<constant name> in plugin config. It is
 * sent to a command sender with & turned into §.
 */
package quadeno.root.util;

import quadeno.root.QuadeNo;

import org.bukkit.command.CommandSender;

public enum Message {
	
	join,
	leave,
	noPermission,
	gameNotFound,
	gameStopped,
	gameNotAvailable,
	youAreSpectator,
	notInGame,
	;
	
	public void send(CommandSender sender){
		String message = QuadeNo.instance.getConfig().getString("messages."+name(),"none");
		// A missing key, or a configured value of exactly none, sends nothing.
		if(message.equals("none")) return;
		message = message.replace("&", "§");
		sender.sendMessage(message);
	}
	
	public void send(CommandSender sender, String...pattern){
		String message = QuadeNo.instance.getConfig().getString("messages."+name(),"none");
		if(message.equals("none")) return;
		for(String current : pattern){
			// Each pattern is split at its first $ into a search text and its replacement, so
			// "%game%$arena1" turns every %game% into arena1. Replacements apply in argument
			// order, before colour translation.
			String[] parts = current.split("\\$",2);
			message = message.replace(parts[0], parts[1]);
		}
		message = message.replace("&", "§");
		sender.sendMessage(message);
	}
	

}
