// Stand-in for the Bukkit server API; see README.md.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginLoader {

    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }
}
