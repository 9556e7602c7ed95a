/*
 * Plugin entry point that owns all shared state: job definitions, which players have which job,
 * and each player's on/off job mode. On enable it loads jobs.yml and player.yml from the data
 * folder, registers both commands and the listener, then reads config.yml into static settings; on
 * disable it writes jobs and player assignments back. Other classes read and change the public
 * collections directly. getYaml sets loadfailed when an existing file cannot be loaded, and
 * saveData then writes nothing.
 */
package de.welrera.Jobs;

import de.welrera.Jobs.cmds.CJob;
import de.welrera.Jobs.cmds.CJobSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Keys of jobs, each saved under job.<key> in jobs.yml.
     */
    public List<String> alljobs = new ArrayList<String>();
    /**
     * UUID strings of players whose job has been loaded this session; onJoin uses it to skip
     * reading the file again.
     */
    public List<String> allplayer = new ArrayList<String>();
    public HashMap<String, Job> jobs = new HashMap<String, Job>();
    /**
     * Maps a player UUID string to that player's Job.
     */
    public HashMap<String, Job> player = new HashMap<String, Job>();
    /**
     * Job mode per online player object; true enables pickup payouts, null or false disables them.
     */
    public HashMap<Player, Boolean> statejob = new HashMap<Player, Boolean>();
    public static final String msghelp = "§6/job [on/off]\n" +
            "/job help\n" +
            "/jobsettings [jobname] [itemid] [itemprice]\n" +
            "/jobsettings [playername] [jobname]\n/job reload";
    /**
     * Filled by loadConfig from config.yml, with & colour codes translated in the messages.
     */
    public static String msgjobmodetrue, msgjobmodefalse, msgnojob, paycmd;
    public static boolean sound;
    /**
     * Set by getYaml when an existing file fails to load; it stays set and turns saveData into a
     * no-op.
     */
    public boolean loadfailed;

    /**
     * Data is loaded before commands and listener are registered so handlers see stored jobs; the
     * default config is copied before it is read.
     */
    @Override
    public void onEnable() {
        loadData();
        register();
        saveDefaultConfig();
        loadConfig();
    }

    /**
     * Any exception while reading settings disables the plugin and returns false; CJob uses the
     * result to decide whether to confirm a reload.
     */
    public boolean loadConfig() {
        try {
            paycmd = getConfig().getString("paycommand");
            sound = getConfig().getBoolean("enablesound");
            msgnojob = ChatColor.translateAlternateColorCodes('&', getConfig().getString("msgnojob"));
            msgjobmodefalse = ChatColor.translateAlternateColorCodes('&', getConfig().getString("msgjobmodefalse"));
            msgjobmodetrue = ChatColor.translateAlternateColorCodes('&', getConfig().getString("msgjobmodetrue"));
        } catch(Exception e) {
            Bukkit.getConsoleSender().sendMessage("§cError: Could not load from config");
            this.getPluginLoader().disablePlugin(this);
            return false;
        }
        return true;
    }

    @Override
    public void onDisable() {
        saveData();
    }

    private void register() {
        getCommand("job").setExecutor(new CJob(this));
        getCommand("jobsettings").setExecutor(new CJobSettings(this));
        new Events(this);
    }

    @SuppressWarnings("deprecation")
    private void saveData() {
        YamlConfiguration yjobs = getYaml("jobs");
        File fjobs = getFile("jobs");
        YamlConfiguration yplayer = getYaml("player");
        File fplayer = getFile("player");
        // Nothing is written after a failed load, so files that could not be read are left
        // untouched.
        if(loadfailed) {
            return;
        }
        yjobs.set("jobs", this.alljobs);
        try {
            yjobs.save(fjobs);
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage("§cError: Could not save to File");
            this.getPluginLoader().disablePlugin(this);
        }
        // Merges with the list already on disk: UUIDs found in both are dropped from memory and
        // the file's list is put in front, e.g. file [a,b] and memory [b,c] give [a,b,c].
        List<String> remove = new ArrayList<String>();
        for(String s: allplayer) {
            if(yplayer.getStringList("player").contains(s)) {
                remove.add(s);
            }
        }
        allplayer.removeAll(remove);
        allplayer.addAll(0, yplayer.getStringList("player"));
        yplayer.set("player", allplayer);
        try {
            yplayer.save(fplayer);
        } catch(Exception e) {
            Bukkit.getConsoleSender().sendMessage("§cError: Could not save to File");
            this.getPluginLoader().disablePlugin(this);
        }
        // Each job is stored under job.<key> with its name and raw id#price strings; keys with no
        // Job object are skipped.
        for(String s: this.alljobs) {
            if(this.jobs.get(s) == null) {
                continue;
            }
            yjobs.set("job."+s+".name", this.jobs.get(s).getName());
            yjobs.set("job."+s+".items", this.jobs.get(s).getItems());
        }
        try {
            yjobs.save(fjobs);
        } catch(Exception e) {
            Bukkit.getConsoleSender().sendMessage("§cError: Could not save to File");
            this.getPluginLoader().disablePlugin(this);
        }
        // Each assigned player becomes a top-level UUID key whose value is the job name.
        for(String s: this.player.keySet()) {
            Job j = this.player.get(s);
            if(j == null) {
                continue;
            }
            String job = j.getName();
            if(job == null) {
                continue;
            }
            yplayer.set(s, job);
        }
        try {
            yplayer.save(fplayer);
        } catch(Exception e) {
            Bukkit.getConsoleSender().sendMessage("§cError: Could not save to File");
        }
    }


    @SuppressWarnings({"unchecked", "deprecation"})
    private void loadData(){
        YamlConfiguration yjobs = getYaml("jobs");
        YamlConfiguration yplayer = getYaml("player");
        File fjobs = getFile("jobs");
        File fplayer = getFile("player");
        // Creates an empty jobs list on first run; skipped after a failed load so an unreadable
        // file is not replaced.
        if(!yjobs.isSet("jobs") && !loadfailed) {
            yjobs.set("jobs", new ArrayList<String>());
            try {
                yjobs.save(fjobs);
            } catch (IOException e) {
                Bukkit.getConsoleSender().sendMessage("§cError: Could not save to File");
                this.getPluginLoader().disablePlugin(this);
            }
        }
        this.alljobs = yjobs.getStringList("jobs");
        if(!yplayer.isSet("player") && !loadfailed) {
            yplayer.set("player", new ArrayList<String>());
            try {
                yplayer.save(fplayer);
            } catch (IOException e) {
                Bukkit.getConsoleSender().sendMessage("§cError: Could not save to File");
                this.getPluginLoader().disablePlugin(this);
            }
        }
        this.allplayer.addAll(yplayer.getStringList("player"));
        // Players already online when the plugin enables are added so the loop below can restore
        // their jobs.
        for(Player p: Bukkit.getOnlinePlayers()) {
            if(!allplayer.contains(p.getUniqueId().toString())) {
                allplayer.add(p.getUniqueId().toString());
            }
        }
        List<String> remove = new ArrayList<String>();
        for(String s: alljobs) {
            // A job is built only when both its name and item list exist; other keys are dropped
            // from alljobs.
            if(yjobs.isSet("job."+s+".name") && yjobs.isSet("job."+s+".items")) {
                String sjob = yjobs.getString("job."+s+".name");
                Job j = new Job(sjob);
                j.addItems(yjobs.getStringList("job."+s+".items"));
                this.jobs.put(s, j);
            }
            else{
                remove.add(s);
            }
        }
        alljobs.removeAll(remove);
        remove = new ArrayList<String>();
        // Only online players with a stored job stay in allplayer; offline ones are left for
        // onJoin, which reads the file when they join.
        for(String st: allplayer) {
            if(!Bukkit.getOfflinePlayer(UUID.fromString(st)).isOnline()) {
                remove.add(st);
            }
            else{
                if(!yplayer.isSet(st)) {
                    remove.add(st);
                    continue;
                }
                else{
                    // The stored job name is looked up as a key in jobs; an unknown name maps the
                    // player to null.
                    player.put(st, jobs.get(yplayer.get(st)));
                }
            }
        }
        allplayer.removeAll(remove);
    }

    /**
     * Loads <name>.yml from the data folder into a fresh configuration; a missing file yields an
     * empty one, while an existing file that fails to load also sets loadfailed.
     */
    public YamlConfiguration getYaml(String s) {
        YamlConfiguration y = new YamlConfiguration();
        File f = new File(getDataFolder(), s+".yml");
        try{
            y.load(f);
        } catch(Exception e) {
            if(f.exists()) {
                Bukkit.getConsoleSender().sendMessage("§cError: Could not load from File");
                loadfailed = true;
            }
        }
        return y;
    }

    public File getFile(String s){
        return new File(getDataFolder(), s+".yml");
    }


}
