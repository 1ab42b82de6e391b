/*
 * Handles a player command with the subcommands join, leave and list, finding games through
 * GameUtils and a player's current game through PlayerData. The permission check runs first, then
 * non-players are dropped, then args[0] picks the branch. An unknown subcommand, or list without
 * its permission, falls through to usage. Every path returns true, so Bukkit never prints its own
 * usage text.
 */
package quadeno.root.exe;

import quadeno.root.Permission;
import quadeno.root.game.Game;
import quadeno.root.game.GameState;
import quadeno.root.memory.GameUtils;
import quadeno.root.memory.PlayerData;
import quadeno.root.util.Message;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class JoinCommand implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!sender.hasPermission(Permission.COMMAND.get())) {
			Message.noPermission.send(sender);
			return true;
		}
		
		// Console and other non-player senders get no reply; the cast to Player further down
		// relies on this check.
		if(!(sender instanceof Player)) return true;
		
		if(args.length == 0) {
			usage(sender, label);
			return true;
		}
		
		Player p = (Player) sender;
		
		if(args[0].equalsIgnoreCase("join")) {
			if(args.length < 2) {
				p.sendMessage(ChatColor.RED + "/" + label + " join <arena>");
				return true;
			}
			
			// A player who is already in a game, or already spectating one, is ignored without any
			// message.
			if(PlayerData.hasGame(p)) return true;
			
			if(PlayerData.isSpectator(p)) return true;
			
			Game g = GameUtils.getGame(args[1]);
			if(g == null) {
				Message.gameNotFound.send(p,
						"{player}$" + p.getName(), "{game}$" + args[1]);
			}
			else if(!g.isStarted()) {
				Message.gameStopped.send(p,
						"{player}$" + p.getName(), "{game}$" + args[1]);
			}
			else {
				// A player joins only when the game is started, not RUNNING and available; a
				// RUNNING game takes the player as a spectator instead.
				if(g.getState() == GameState.RUNNING) {
					g.joinSpectator(p);
					Message.youAreSpectator.send(p,
							"{player}$" + p.getName(), "{game}$" + args[1]);
				}
				else if(!g.isAvailable()) {
					Message.gameNotAvailable.send(p,
							"{player}$" + p.getName(), "{game}$" + args[1]);
				}
				else {
					g.join(p);
				}
			}
			
			return true;
		}
		
		if(args[0].equalsIgnoreCase("leave")) {
			Game g = PlayerData.getGame(p);
			if(g == null) {
				Game g2 = PlayerData.spectatorOf(p);
				
				if(g2 != null) {
					g2.leaveSpectator(p);
				}
				else {
					Message.notInGame.send(p, "{player}$" + p.getName());
				}
				
				return true;
			}
			else {
				g.io().leave(p);
				g.leave(p);
			}
			
			return true;
		}
		
		// Without the list permission this branch is skipped, and the sender sees the usage line
		// instead.
		if(args[0].equalsIgnoreCase("list") && p.hasPermission(Permission.LIST.get())) {
			List<Game> list = GameUtils.getJoinableGames();
			p.sendMessage("§a" + list.size() + " games available:");
			
			for(Game g : list) {
				p.sendMessage("§e" + g.getName() + " §7(" + g.getPlayers().size() + ")");
			}
			
			return true;
		}
		
		usage(sender, label);
		return true;
	}
	
	private void usage(CommandSender sender, String label) {
		if(sender.hasPermission(Permission.LIST.get())) {
			sender.sendMessage(ChatColor.RED + "/" + label + " <join|leave|list>");
		}
		else {
			sender.sendMessage(ChatColor.RED + "/" + label + " <join|leave>");
		}
	}
}
