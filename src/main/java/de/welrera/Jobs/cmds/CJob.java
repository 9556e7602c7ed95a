/*
 * Handles /job for players: with no argument it reports whether job mode is on, "help" and
 * "reload" show the help text or re-read config.yml, and on/off style words switch job mode for a
 * player who has a job. The mode lives in main.statejob, which Events reads on each pickup.
 * Returning false lets Bukkit show the command's usage.
 */
package de.welrera.Jobs.cmds;

import de.welrera.Jobs.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CJob implements CommandExecutor {

    Main main;

    public CJob(Main main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(!(sender instanceof Player)) {
            sender.sendMessage("§cNo Console Command");
            return true;
        }
        Player p = (Player) sender;
        // A player with no entry counts as off.
        Boolean state = main.statejob.get(p);
        if(state == null) {
            state = false;
        }
        if(args.length == 1) {
            if(args[0].equalsIgnoreCase("help")) {
                if(!p.hasPermission("job.help")) {
                    // Without job.help it returns false, so the usage is shown instead of the help
                    // text.
                    return false;
                }
                p.sendMessage(Main.msghelp);
                return true;
            }
            if(args[0].equalsIgnoreCase("reload")) {
                if(!p.hasPermission("job.settings")) {
                    p.sendMessage("§cNot enough permissions");
                    return true;
                }
                main.reloadConfig();
                // On failure loadConfig has already disabled the plugin, so no confirmation is
                // sent.
                if(main.loadConfig()) {
                    p.sendMessage("§aConfig reloaded");
                }
                return true;
            }
            // Toggling needs an assigned job; help and reload are checked first so they work
            // without one.
            if(main.player.get(p.getUniqueId().toString()) == null) {
                p.sendMessage(Main.msgnojob);
                return true;
            }
            if(args[0].equalsIgnoreCase("on") || args[0].equalsIgnoreCase("true") || args[0].equalsIgnoreCase("t")) {
                state = true;
            }
            else if(args[0].equalsIgnoreCase("off") || args[0].equalsIgnoreCase("false") || args[0].equalsIgnoreCase("f")) {
                // Off is stored as null; Events and the no-argument branch treat null like false.
                state = null;
            }
            else{
                return false;
            }
            main.statejob.put(p, state);
            // Unboxing null in the check below would throw, so it becomes false just for choosing
            // the message.
            if(state == null) {
                state = false;
            }
            if(state) {
                p.sendMessage(Main.msgjobmodetrue);
            }
            else{
                p.sendMessage(Main.msgjobmodefalse);
            }
        }
        else if(args.length == 0) {
            if(state) {
                p.sendMessage(Main.msgjobmodetrue);
            }
            else{
                p.sendMessage(Main.msgjobmodefalse);
            }
        }
        else{
            return false;
        }
        return true;
    }

}
