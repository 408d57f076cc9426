/*
 * Enforces event rules for players the DataManager holds a back location for. It refuses
 * configured commands, cancels player-on-player damage to them when PvP is disabled, and turns
 * settings-menu clicks into flipped config booleans. It also sends back, on join, anyone marked
 * for restore. Each handler reads the live config, so menu changes apply at once.
 */
package ru.caltanex.eventteleport.listeners;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;

import ru.caltanex.eventteleport.EventTeleport;

public class EventListener implements Listener {

    private final EventTeleport plugin;

    public EventListener(EventTeleport plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        // Players without a back location are outside any event, so their commands are never
        // checked.
        if (!plugin.getDataManager().getBackLocations().containsKey(event.getPlayer().getUniqueId())) return;
        // Compared the way /ea config-cmd stores the names: lowercase, without the slash.
        String cmd = event.getMessage().substring(1).split(" ")[0].toLowerCase();
        // Example: "/Spawn now" gives "spawn", which matches a stored "spawn".
        if (plugin.getConfig().getStringList("event-settings.blocked-commands").contains(cmd)) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(plugin.msg("command-blocked"));
        }
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        // Only the victim needs to be inside the event; the attacker may be anyone.
        if (event.getDamager() instanceof Player && event.getEntity() instanceof Player victim
                && plugin.getConfig().getBoolean("event-settings.disable-pvp")
                && plugin.getDataManager().getBackLocations().containsKey(victim.getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onMenuClick(InventoryClickEvent event) {
        String title = plugin.msg("gui-title");
        // A title longer than 32 characters is matched by its first 32 only.
        if (!event.getView().getTitle().equals(title.length() > 32 ? title.substring(0, 32) : title)) return;
        event.setCancelled(true);
        String path = switch (event.getRawSlot()) {
            case 10 -> "save-inventory";
            case 11 -> "one-time-entrance";
            case 12 -> "event-settings.disable-pvp";
            case 13 -> "enable-sound";
            case 14 -> "enable-title";
            default -> null;
        };
        if (path == null) return;
        // An unset path reads as false, so the first click on it writes true.
        plugin.getConfig().set(path, !plugin.getConfig().getBoolean(path));
        plugin.saveConfig();
        // The menu cannot be reopened inside the click event itself, so it is reopened on the next tick.
        Player player = (Player) event.getWhoClicked();
        Bukkit.getScheduler().runTask(plugin, () -> player.performCommand("ea menu"));
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // remove is true only if the UUID was pending, so each mark triggers one restore, and the
        // cleared mark is saved at once.
        if (plugin.getDataManager().getPendingRestoreOnJoin().remove(event.getPlayer().getUniqueId())) {
            plugin.getDataManager().restorePlayer(event.getPlayer());
            plugin.getDataManager().saveAllData();
        }
    }
}
