/*
 * Turns item pickups into payouts for players who have a job and have switched job mode on, and
 * restores a returning player's job when they join. The constructor registers the listener itself,
 * so creating it activates both handlers. Joins read the player file to fill Main's shared player
 * and allplayer collections; pickups read those plus the statejob flags set by the job command.
 * Payment runs the configured console command with the player name and total price filled in.
 */
package de.welrera.Jobs;

import org.bukkit.Bukkit;
import org.bukkit.Instrument;
import org.bukkit.Note;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class Events implements Listener {

    Main main;

    public Events(Main main) {
        this.main = main;
        Bukkit.getPluginManager().registerEvents(this, main);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // A UUID already in allplayer is taken to have its job loaded, so the file is not read
        // again.
        if(main.allplayer.contains(p.getUniqueId().toString())) {
            return;
        }
        else{
            YamlConfiguration y = main.getYaml("player");
            if(!y.isSet(p.getUniqueId().toString())) {
                return;
            }
            // The stored value is used as a key into main.jobs; an unknown job name leaves the
            // player without a job.
            Job j = main.jobs.get(y.getString(p.getUniqueId().toString()));
            if(j == null) {
                return;
            }
            main.player.put(p.getUniqueId().toString(), j);
            main.allplayer.add(p.getUniqueId().toString());
        }
    }

    @EventHandler
    public void onItemPickup(PlayerPickupItemEvent e) {
        Player p = e.getPlayer();
        // Only an explicit true enables payouts; a missing entry, null or false means job mode is
        // off.
        if(main.statejob.get(p) == null || main.statejob.get(p) == false) {
            return;
        }
        if(main.player.get(p.getUniqueId().toString()) == null) {
            return;
        }
        Job j = main.player.get(p.getUniqueId().toString());
        Item item = e.getItem();
        ItemStack is  = item.getItemStack();
        int id = is.getTypeId();
        // Unit price for this type id, or null when the job does not list the id, in which case
        // the pickup goes ahead normally.
        Float price = j.getItem(id);
        if(price == null) {
            return;
        }
        // Cancelling and removing the entity consumes the whole stack, so it is paid for instead
        // of entering the inventory.
        e.setCancelled(true);
        item.remove();
        int amount = is.getAmount();
        if(Main.sound)
            p.playNote(p.getLocation(), Instrument.STICKS, new Note(10));
        pay(p, amount, price);
    }

    /**
     * Both placeholders must be in the configured command or nothing is paid; the total is amount
     * times unit price, e.g. 16 items at 2.5 become the text 40.0.
     */
    private void pay(Player p, int amount, float price) {
        if(Main.paycmd.contains("%player%") && Main.paycmd.contains("%price%")) {
            String cmd = Main.paycmd.replaceAll("%player%", p.getName());
            cmd = cmd.replaceAll("%price%", String.valueOf((amount*price)));
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
        }
        else{
            p.sendMessage("§cError: Could not pay");
        }
    }


}
