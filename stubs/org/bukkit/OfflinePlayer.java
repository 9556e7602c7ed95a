// Stand-in for the Bukkit server API; see README.md.
package org.bukkit;

public interface OfflinePlayer {

    boolean isOnline();
}
