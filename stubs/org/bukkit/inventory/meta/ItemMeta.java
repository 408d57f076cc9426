// Stand-in of the Bukkit API (see README).
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
    String getDisplayName();
    void setDisplayName(String name);
    void setLore(List<String> lore);
}
