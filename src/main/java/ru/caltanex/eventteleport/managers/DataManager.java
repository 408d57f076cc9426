package ru.caltanex.eventteleport.managers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.caltanex.eventteleport.EventTeleport;

/**
 * Holds who is inside the event and where they came from, the pending prompts and the per-event
 * marks. data.yml keeps the back locations, the pending restores and the saved inventories.
 */
public class DataManager {

    private final EventTeleport plugin;
    private final File dataFile;
    private final FileConfiguration data;
    private final Map<UUID, Location> backLocations = new HashMap<>();
    private final Map<UUID, Long> confirmationQueue = new HashMap<>();
    private final Set<UUID> usedEntrance = new HashSet<>();
    private final Set<UUID> kickedPlayers = new HashSet<>();
    private final Set<UUID> pendingRestoreOnJoin = new HashSet<>();

    /**
     * Loads data.yml; a key under back-locations or pending-restore that is not a UUID makes the
     * constructor throw.
     */
    public DataManager(EventTeleport plugin) {
        this.plugin = plugin;
        dataFile = new File(plugin.getDataFolder(), "data.yml");
        data = YamlConfiguration.loadConfiguration(dataFile);
        ConfigurationSection locations = data.getConfigurationSection("back-locations");
        if (locations != null) {
            for (String key : locations.getKeys(false)) backLocations.put(UUID.fromString(key), data.getLocation("back-locations." + key));
        }
        for (String key : data.getStringList("pending-restore")) pendingRestoreOnJoin.add(UUID.fromString(key));
    }

    /**
     * These hand out the live collections: callers change them directly, and only saveAllData
     * writes them out.
     */
    public Map<UUID, Location> getBackLocations() { return backLocations; }
    public Map<UUID, Long> getConfirmationQueue() { return confirmationQueue; }
    public Set<UUID> getUsedEntrance() { return usedEntrance; }
    public Set<UUID> getKickedPlayers() { return kickedPlayers; }
    public Set<UUID> getPendingRestoreOnJoin() { return pendingRestoreOnJoin; }

    /**
     * True when blacklist.yml lists the player and the entry has not expired (expiry -1 never
     * does); the player is then told the reason here. An expired entry is removed.
     */
    public boolean checkBlacklist(Player player) {
        FileConfiguration blacklist = plugin.getBlacklistConfig();
        String path = "players." + player.getUniqueId();
        if (!blacklist.contains(path)) return false;
        // A missing expiry reads as 0, which is already past, so such an entry is dropped as
        // expired.
        long expiry = blacklist.getLong(path + ".expiry");
        if (expiry != -1 && expiry <= System.currentTimeMillis()) {
            blacklist.set(path, null);
            plugin.saveBlacklistConfig();
            return false;
        }
        player.sendMessage(plugin.msg("blacklist-blocked-msg").replace("%reason%", blacklist.getString(path + ".reason", "")));
        return true;
    }

    /**
     * Kept in memory only until the next saveAllData writes data.yml.
     */
    public void savePlayerState(Player player) {
        data.set("inventories." + player.getUniqueId(), Arrays.asList(player.getInventory().getContents()));
    }

    /** Sends the player to the stored spot and gives the saved inventory back, once. */
    public void restorePlayer(Player player) {
        UUID uuid = player.getUniqueId();
        // Removed first, so a second call teleports nowhere.
        Location back = backLocations.remove(uuid);
        if (back != null) player.teleport(back);
        List<?> items = data.getList("inventories." + uuid);
        if (items != null) {
            player.getInventory().setContents(items.toArray(new ItemStack[0]));
            // Cleared after giving the items back, so they are returned only once.
            data.set("inventories." + uuid, null);
        }
    }

    /** Players who are offline keep their spot and are sent back when they next join. */
    public void forceReturnAll() {
        // Copied because restorePlayer removes entries from backLocations while this loops.
        for (UUID uuid : new ArrayList<>(backLocations.keySet())) {
            Player player = Bukkit.getPlayer(uuid);
            if (player != null) restorePlayer(player);
            else pendingRestoreOnJoin.add(uuid);
        }
        saveAllData();
    }

    /**
     * Takes effect on disk only at the next saveAllData.
     */
    public void clearSavedData() { data.set("inventories", null); }

    public void saveAllData() {
        // Cleared first so players no longer in the map also vanish from the file.
        data.set("back-locations", null);
        backLocations.forEach((uuid, location) -> data.set("back-locations." + uuid, location));
        List<String> pending = new ArrayList<>();
        for (UUID uuid : pendingRestoreOnJoin) pending.add(uuid.toString());
        data.set("pending-restore", pending);
        try { data.save(dataFile); } catch (IOException e) { plugin.getLogger().log(Level.SEVERE, "Could not save data.yml", e); }
    }
}
