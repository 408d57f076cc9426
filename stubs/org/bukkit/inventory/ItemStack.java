// Stand-in of the Bukkit API (see README).
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    /**
     * Hands out the stored meta itself, not a copy as Bukkit does, so edits apply without
     * setItemMeta.
     */
    public ItemMeta getItemMeta() { return meta != null ? meta : new Meta(); }
    public boolean setItemMeta(ItemMeta itemMeta) { this.meta = itemMeta; return true; }

    @Override
    public String toString() { return type + " x" + amount + (meta != null ? " " + meta : ""); }

    private static class Meta implements ItemMeta {
        private String name;
        private List<String> lore;

        public String getDisplayName() { return name; }
        public void setDisplayName(String name) { this.name = name; }
        public void setLore(List<String> lore) { this.lore = lore; }

        @Override
        public String toString() { return "\"" + name + "\" " + lore; }
    }
}
