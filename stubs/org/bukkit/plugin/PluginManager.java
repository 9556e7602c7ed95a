// Stand-in for the Bukkit server API; see README.md.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Consumer<Object>> handlers = new ArrayList<>();

    /** Each @EventHandler method gets the events of its parameter type while the plugin is enabled. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are found here, unlike Bukkit, which also registers the listener
        // class's own non-public @EventHandler methods.
        for(Method method: listener.getClass().getMethods()) {
            if(method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(event -> {
                    if(plugin.isEnabled() && method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(listener, event);
                        } catch(ReflectiveOperationException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public void callEvent(Object event) {
        for(Consumer<Object> handler: handlers) {
            handler.accept(event);
        }
    }
}
