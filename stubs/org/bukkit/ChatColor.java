// Stand-in for the Bukkit server API; see README.md.
package org.bukkit;

import java.util.regex.Pattern;

public class ChatColor {

    /** Turns altColorChar before a colour or format code into "§". */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Keeps the code's case; Bukkit lowercases it.
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9A-Fa-fK-Ok-oRr])", "§");
    }
}
