// Stand-in for the Bukkit server API; see README.md.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit {

    public static File folder;
    public static Map<String, Object> description;
    public static final Map<String, Command> commands = new HashMap<>();
    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static final CommandSender console = () -> "console";
    private static PluginManager pluginManager;
    private static JavaPlugin plugin;

    /** Takes the server folder (default: the current one), then reads console lines until stop. */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        folder = new File(args.length > 0 ? args[0] : ".");
        players.clear();
        commands.clear();
        pluginManager = new PluginManager();
        try(InputStream in = Bukkit.class.getResourceAsStream("/plugin.yml")) {
            description = new org.yaml.snakeyaml.Yaml().load(in);
        }
        for(Map.Entry<String, Map<String, Object>> c: ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
            commands.put(c.getKey(), new Command((String) c.getValue().get("usage")));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.setEnabled(true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for(String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] w = line.trim().split(" +");
            try {
                if(w[0].equals("join")) {
                    Player p = new Player(w[1], w.length > 2 && w[2].equals("op"));
                    players.put(w[1], p);
                    pluginManager.callEvent(new PlayerJoinEvent(p));
                }
                else if(w[0].equals("pickup")) {
                    Item item = new Item(new ItemStack(Integer.parseInt(w[2]), Integer.parseInt(w[3])));
                    PlayerPickupItemEvent e = new PlayerPickupItemEvent(online(w[1]), item);
                    pluginManager.callEvent(e);
                    if(!e.isCancelled()) {
                        System.out.println(w[1] + " picked up " + item.getItemStack());
                    }
                }
                else if(w[0].startsWith("/")) {
                    dispatchCommand(console, line.trim().substring(1));
                }
                else if(w.length > 1 && w[1].startsWith("/")) {
                    dispatchCommand(online(w[0]), line.substring(line.indexOf('/') + 1));
                }
                else{
                    throw new IllegalArgumentException("not a console line");
                }
            } catch(RuntimeException e) {
                System.out.println("Could not run '" + line + "': " + e);
            }
        }
        plugin.getPluginLoader().disablePlugin(plugin);
    }

    private static Player online(String name) {
        if(!players.containsKey(name)) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return players.get(name);
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * Matches the exact name only, unlike Bukkit, which ignores case and falls back to an online
     * player whose name starts with the given text.
     */
    public static Player getPlayer(String name) {
        return players.get(name);
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return () -> players.values().stream().anyMatch(p -> p.getUniqueId().equals(id));
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Runs the enabled plugin's commands; no economy plugin is here. */
    public static void dispatchCommand(CommandSender sender, String line) {
        // Echoes every line and returns nothing; an unknown command is dropped silently, unlike
        // Bukkit, whose dispatchCommand reports the outcome as a boolean.
        System.out.println(sender.getName() + " issued server command: /" + line);
        String[] w = line.split(" +");
        if(commands.containsKey(w[0]) && plugin.isEnabled()) {
            commands.get(w[0]).execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
        }
    }
}
