// Stand-in of a Minecraft server (see README): a player; all it is sent or does is recorded.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInSender implements Player {
    private final StandInServer server;
    final StandInInventory inventory = new StandInInventory(36, "inventory");
    Location location;
    boolean online;
    private StandInInventory menu;
    private InventoryView view;

    StandInPlayer(StandInServer server, String name, Location location) {
        super(name, false);
        this.server = server;
        this.location = location;
    }

    /** The UUID an offline-mode server gives a name. */
    static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A click on a slot of the open menu takes the item out, unless a listener cancels it. */
    void click(int slot) {
        StandInInventory clicked = menu;
        InventoryClickEvent event = new InventoryClickEvent(view, slot);
        server.callEvent(event);
        if (!event.isCancelled()) {
            record("took " + clicked.items[slot] + " from slot " + slot);
            clicked.items[slot] = null;
        }
    }

    @Override public UUID getUniqueId() { return offlineUuid(getName()); }
    @Override public Location getLocation() { return location; }
    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public boolean performCommand(String command) { return server.dispatch(this, command); }
    @Override public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { record("title: " + title + " | " + subtitle); }
    @Override public void playSound(Location at, Sound sound, float volume, float pitch) { record("sound: " + sound); }

    @Override
    public boolean teleport(Location to) {
        // Moves at once and returns true without firing a PlayerTeleportEvent, which Bukkit fires
        // and a listener may cancel.
        location = to;
        record("teleported to " + to);
        return true;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // Fires no InventoryOpenEvent, unlike Bukkit, where a listener may cancel the opening.
        menu = (StandInInventory) inventory;
        view = new InventoryView() {
            @Override public HumanEntity getPlayer() { return StandInPlayer.this; }
            @Override public String getTitle() { return menu.title; }
        };
        record("menu " + menu.title + ": " + menu);
        return view;
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                // A component with no click event makes this throw, whereas Spigot simply sends
                // it.
                record(component.toPlainText() + " (click: " + component.getClickEvent().getValue() + ")");
            }
        };
    }
}
