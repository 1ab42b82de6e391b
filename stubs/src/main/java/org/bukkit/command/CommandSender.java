// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.command;

public interface CommandSender {
	public void sendMessage(String message);

	public boolean hasPermission(String name);

	public String getName();
}
