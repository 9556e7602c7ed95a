/*
 * Handles /jobsettings for senders with job.settings. With three arguments it creates the named
 * job if needed and adds an item id with its unit price; with two it assigns an online player to
 * an existing job. Changes go straight into Main's shared collections and reach the files only
 * when the plugin disables.
 */
package de.welrera.Jobs.cmds;

import de.welrera.Jobs.Job;
import de.welrera.Jobs.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SuppressWarnings("deprecation")
public class CJobSettings implements CommandExecutor {

    Main main;

    public CJobSettings(Main main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender.hasPermission("job.settings")) {
           if(args.length == 3) {
               // The key is listed in alljobs before parsing, so it stays listed even if the
               // numbers below are rejected; saveData skips keys with no Job.
               Job job = main.jobs.get(args[0]);
               if(!main.alljobs.contains(args[0])) {
                   main.alljobs.add(args[0]);
               }
               if(job == null) {
                   // A new job's display name is its key, so the name later saved for players
                   // matches the key used to look jobs up.
                   job = new Job(args[0]);
                   sender.sendMessage("§aThe Job "+args[0]+" was created");
               }
               try {
                   // A non-numeric id or price throws here, so neither the item nor a new job is
                   // stored.
                   job.addItem(Integer.valueOf(args[1]), Float.valueOf(args[2]));
                   main.jobs.put(args[0], job);
                   sender.sendMessage("§aThe item id "+args[1]+" was added. Price: "+args[2]);
               } catch(Exception e) {
                   sender.sendMessage("§cError: itemid/price have to be a number");
               }
            }
            else if(args.length == 2) {
                Job job = main.jobs.get(args[1]);
                // Bukkit.getPlayer matches online players only, so offline names are rejected.
                Player target = Bukkit.getPlayer(args[0]);
                if(job != null) {
                    if(target != null) {
                        // Adding the UUID marks the job as loaded, so onJoin will not replace it
                        // from the file.
                        main.allplayer.add(target.getUniqueId().toString());
                        main.player.put(target.getUniqueId().toString(), job);
                        sender.sendMessage("§a"+target.getName()+"'s job is now "+job.getName());
                    }
                    else{
                        sender.sendMessage("§cPlayer is not online");
                    }
                }
                else{
                    sender.sendMessage("§cJob is not set");
                }
            }
            else{
                return false;
            }
        }
        else{
            sender.sendMessage("§cNot enough permissions");
        }
        return true;
    }

}
