/*
 * Lifecycle states of a game, each with a chat-colored name for display; join accepts only FREE
 * and WAITING, and RUNNING and RELOADING count as running.
 */
package quadeno.root.game;

import org.bukkit.ChatColor;

public enum GameState {

	FREE,
	WAITING,
	RUNNING,
	RELOADING,
	STOPPED;
	
	public String coloredName() {
		switch(this) {
		case FREE :
			return ChatColor.GREEN + name();
		case WAITING :
			return ChatColor.AQUA + name();
		case RUNNING :
			return ChatColor.YELLOW + name();
		case RELOADING :
			return ChatColor.DARK_AQUA + name();
		case STOPPED :
			return ChatColor.RED + name();
		default:
			return ChatColor.STRIKETHROUGH + "null";
		}
	}
}
