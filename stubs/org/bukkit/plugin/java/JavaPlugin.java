// Stand-in for the Bukkit server API; see README.md.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin {

    private boolean enabled;
    private YamlConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if(this.enabled != enabled) {
            this.enabled = enabled;
            if(enabled) {
                onEnable();
            }
            else{
                onDisable();
            }
        }
    }

    public File getDataFolder() {
        return new File(Bukkit.folder, "plugins/" + Bukkit.description.get("name"));
    }

    public YamlConfiguration getConfig() {
        if(config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Keys missing from the file stay unset here, unlike Bukkit, which fills them in as defaults
     * from the jar's config.yml.
     */
    public void reloadConfig() {
        config = new YamlConfiguration();
        try {
            config.load(new File(getDataFolder(), "config.yml"));
        } catch(Exception e) {
            System.out.println("Cannot load config.yml: " + e);
        }
    }

    /** Copies the jar's config.yml into the data folder when it is missing there. */
    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if(!file.exists()) {
            try(InputStream in = getClass().getResourceAsStream("/config.yml")) {
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath());
            } catch(IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public Command getCommand(String name) {
        return Bukkit.commands.get(name);
    }

    public PluginLoader getPluginLoader() {
        return new PluginLoader();
    }
}
