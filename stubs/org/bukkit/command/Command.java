// Stand-in for the Bukkit server API; see README.md.
package org.bukkit.command;

/** A command that plugin.yml declares; on a server this is a PluginCommand. */
public class Command {

    private final String usage;
    private CommandExecutor executor;

    public Command(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor; one that returns false makes the sender get the usage from plugin.yml. */
    public void execute(CommandSender sender, String label, String[] args) {
        if(!executor.onCommand(sender, this, label, args)) {
            // Sends usage unchanged; Bukkit replaces <command>.
            sender.sendMessage(usage);
        }
    }
}
