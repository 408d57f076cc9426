// Stand-in of the Bukkit API (see README).
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

public interface Player extends HumanEntity, OfflinePlayer {
    Location getLocation();
    boolean teleport(Location location);
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    void playSound(Location location, Sound sound, float volume, float pitch);
    boolean performCommand(String command);
    Spigot spigot();

    class Spigot {
        /**
         * Throws here; Spigot sends the component.
         */
        public void sendMessage(BaseComponent component) { throw new UnsupportedOperationException("Not supported yet."); }
    }
}
