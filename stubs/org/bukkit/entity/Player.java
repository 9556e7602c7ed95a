// Stand-in for the Bukkit server API; see README.md.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Note;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final boolean op;

    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    @Override
    public String getName() {
        return name;
    }

    /** As an offline-mode server makes it. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** An op has every permission; another player those that plugin.yml declares with default: true. */
    @Override
    public boolean hasPermission(String permission) {
        Object declared = ((Map<?, ?>) Bukkit.description.get("permissions")).get(permission);
        // Default: not op denies non-ops here; Bukkit grants it to them.
        return op || declared instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) declared).get("default"));
    }

    public Location getLocation() {
        return new Location();
    }

    public void playNote(Location location, Instrument instrument, Note note) {
        System.out.println(name + " hears " + instrument + " " + note);
    }
}
