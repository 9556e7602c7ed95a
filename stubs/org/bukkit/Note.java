// Stand-in for the Bukkit server API; see README.md.
package org.bukkit;

public class Note {

    private final int note;

    /**
     * Accepts any int; Bukkit's Note rejects values outside 0 to 24.
     */
    public Note(int note) {
        this.note = note;
    }

    @Override
    public String toString() {
        return "note " + note;
    }
}
