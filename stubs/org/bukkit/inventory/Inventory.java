// Stand-in of the Bukkit API (see README).
package org.bukkit.inventory;

public interface Inventory {
    void setItem(int index, ItemStack item);
    ItemStack[] getContents();
    void setContents(ItemStack[] items);
}
