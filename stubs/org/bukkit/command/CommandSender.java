// Stand-in for the Bukkit server API; see README.md.
package org.bukkit.command;

/** The console, or a player. The console has every permission. */
public interface CommandSender {

    String getName();

    default void sendMessage(String message) {
        System.out.println("[" + getName() + "] " + message);
    }

    default boolean hasPermission(String permission) {
        return true;
    }
}
