// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
	private final Plugin owningPlugin;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owningPlugin = owner;
	}

	/**
	 * Runs the executor; when it returns false the usage of plugin.yml is sent, as Bukkit does.
	 */
	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		if(executor == null) return false;
		boolean success = executor.onCommand(sender, this, commandLabel, args);
		if(!success && getUsage().length() > 0) {
			for(String line : getUsage().replace("<command>", commandLabel).split("\n"))
				sender.sendMessage(line);
		}
		return success;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public Plugin getPlugin() {
		return owningPlugin;
	}
}
