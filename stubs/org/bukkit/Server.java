// Stand-in of the Bukkit API (see README).
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();
    PluginCommand getPluginCommand(String name);
    Player getPlayer(String name);
    Player getPlayer(UUID id);
    OfflinePlayer getOfflinePlayer(String name);
    Collection<? extends Player> getOnlinePlayers();
    int broadcastMessage(String message);
    BukkitScheduler getScheduler();
    Inventory createInventory(InventoryHolder owner, int size, String title);
    World getWorld(String name);
}
