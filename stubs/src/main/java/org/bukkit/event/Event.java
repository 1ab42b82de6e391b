// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.event;

public abstract class Event {
	public abstract HandlerList getHandlers();

	public String getEventName() {
		return getClass().getSimpleName();
	}
}
