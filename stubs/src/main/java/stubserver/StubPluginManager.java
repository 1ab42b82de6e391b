// Stand-in for the Bukkit server API (Spigot 1.8.8), the server side: only what QuadeNo and the console server call.
package stubserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/**
 * Keeps the @EventHandler methods of registered listeners and hands each event to those that take
 * it, in the order they were registered.
 */
public class StubPluginManager implements PluginManager {
	private static class Handler {
		final Listener listener;
		final Method method;
		final Plugin plugin;

		Handler(Listener listener, Method method, Plugin plugin) {
			this.listener = listener;
			this.method = method;
			this.plugin = plugin;
		}
	}

	private final ConsoleServer server;
	private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

	StubPluginManager(ConsoleServer server) {
		this.server = server;
	}

	/**
	 * As Bukkit, refuses a handler whose event class, or a superclass below Event, has no static
	 * getHandlerList().
	 */
	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for(Method method : listener.getClass().getDeclaredMethods()) {
			if(method.getAnnotation(EventHandler.class) == null || method.getParameterTypes().length != 1) continue;
			Class<?> type = method.getParameterTypes()[0];
			for(Class<?> c = type; !hasHandlerList(c); c = c.getSuperclass()) {
				if(c.getSuperclass() == Event.class || c.getSuperclass() == null)
					throw new IllegalStateException("Unable to find handler list for event " + type.getName() + ". Static getHandlerList method required!");
			}
			method.setAccessible(true);
			handlers.add(new Handler(listener, method, plugin));
		}
	}

	private static boolean hasHandlerList(Class<?> c) {
		try {
			c.getDeclaredMethod("getHandlerList");
			return true;
		} catch(NoSuchMethodException e) {
			return false;
		}
	}

	@Override
	public void callEvent(Event event) {
		for(Handler handler : handlers) {
			if(!handler.method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch(InvocationTargetException e) {
				server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + handler.plugin.getName(), e.getCause());
			} catch(IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
