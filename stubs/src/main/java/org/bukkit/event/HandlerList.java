// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.event;

/**
 * Every event class keeps one, handed out by its static getHandlerList(), which the plug-in
 * manager requires before it registers a handler for that event. The stand-in's plug-in manager
 * keeps the registered handlers itself.
 */
public class HandlerList {
}
