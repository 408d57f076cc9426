// Stand-in of the Bukkit API (see README).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
    public abstract HumanEntity getPlayer();
    public abstract String getTitle();
}
