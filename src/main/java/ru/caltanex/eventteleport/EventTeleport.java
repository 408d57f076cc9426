/*
 * Acts as the Bukkit plugin entry point: on enable it writes config defaults, loads or creates
 * blacklist.yml, builds the data manager, sends both the "event" and "eventadmin" commands to one
 * shared executor and registers the listener. It holds the shared event state (active flag,
 * registration flag, event location, auto-close task), which the other components read and change
 * through its accessors. On disable it returns players if an event is still running, then saves
 * all data. Messages are resolved by language with a Russian fallback.
 */
package ru.caltanex.eventteleport;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

import ru.caltanex.eventteleport.commands.EventCommandExecutor;
import ru.caltanex.eventteleport.listeners.EventListener;
import ru.caltanex.eventteleport.managers.DataManager;

public final class EventTeleport extends JavaPlugin {

    private DataManager dataManager;
    private boolean eventActive = false;
    private boolean registrationOpen = false;
    private Location eventLocation = null;
    private BukkitTask autoCloseTask = null;
    private File blacklistFile;
    private FileConfiguration blacklistConfig;

    @Override
    public void onEnable() {
        // Config defaults and the blacklist file are prepared before the manager, executor and
        // listener are constructed, so those objects see loaded configuration.
        setupConfig();
        createBlacklistConfig();
        dataManager = new DataManager(this);
        EventCommandExecutor commandExecutor = new EventCommandExecutor(this);
        getCommand("event").setExecutor(commandExecutor);
        getCommand("eventadmin").setExecutor(commandExecutor);
        getServer().getPluginManager().registerEvents(new EventListener(this), this);
        getLogger().info("EventTeleport успешно включен!");
    }

    @Override
    public void onDisable() {
        // Players are returned only while an event is active, and this runs before saveAllData.
        if (eventActive) dataManager.forceReturnAll();
        dataManager.saveAllData();
    }

    public DataManager getDataManager() { return dataManager; }
    public boolean isEventActive() { return eventActive; }
    public void setEventActive(boolean active) { this.eventActive = active; }
    public boolean isRegistrationOpen() { return registrationOpen; }
    public void setRegistrationOpen(boolean open) { this.registrationOpen = open; }

    public Location getEventLocation() { return eventLocation; }
    public void setEventLocation(Location location) { this.eventLocation = location; }

    public BukkitTask getAutoCloseTask() { return autoCloseTask; }
    public void setAutoCloseTask(BukkitTask task) { this.autoCloseTask = task; }

    /**
     * The lang value is lowercased, so "EN" with path "start" looks up messages.en.start. If that
     * is absent it tries messages.ru.start, then a red missing-message text. Finally %server-name%
     * is substituted and every "&" becomes "§" so colour codes render.
     */
    public String msg(String path) {
        String lang = getConfig().getString("lang", "ru").toLowerCase();
        String serverName = getConfig().getString("server-name", "Minecraft");
        String message = getConfig().getString("messages." + lang + "." + path);
        if (message == null) {
            message = getConfig().getString("messages.ru." + path, "§c[Missing message: " + path + "]");
        }
        return message.replace("%server-name%", serverName).replace("&", "§");
    }

    public FileConfiguration getBlacklistConfig() { return blacklistConfig; }

    public void saveBlacklistConfig() {
        // Save failures are logged and not rethrown, so callers continue with the in-memory
        // config.
        try { blacklistConfig.save(blacklistFile); } catch (IOException e) { getLogger().log(Level.SEVERE, "Could not save blacklist.yml", e); }
    }

    private void createBlacklistConfig() {
        blacklistFile = new File(getDataFolder(), "blacklist.yml");
        if (!blacklistFile.exists()) {
            // The data folder is created first because createNewFile fails when the parent is
            // missing. A creation failure is only logged, and loading still proceeds.
            blacklistFile.getParentFile().mkdirs();
            try { blacklistFile.createNewFile(); } catch (IOException e) { getLogger().log(Level.SEVERE, "Could not create blacklist.yml", e); }
        }
        blacklistConfig = YamlConfiguration.loadConfiguration(blacklistFile);
    }

    private void setupConfig() {
        // With copyDefaults enabled, saveConfig writes any missing default keys into config.yml
        // and keeps values already set.
        getConfig().options().copyDefaults(true);
        getConfig().addDefault("server-name", "CraftServer");
        getConfig().addDefault("lang", "ru");
        getConfig().addDefault("max-players", 50);
        getConfig().addDefault("save-inventory", true);
        getConfig().addDefault("one-time-entrance", true);
        getConfig().addDefault("enable-title", true);
        getConfig().addDefault("enable-sound", true);
        getConfig().addDefault("sounds.start", "ENTITY_ENDER_DRAGON_GROWL");
        getConfig().addDefault("sounds.end", "UI_TOAST_CHALLENGE_COMPLETE");
        saveConfig();
    }
}
