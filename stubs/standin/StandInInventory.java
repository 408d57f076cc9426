// Stand-in of a Minecraft server (see README): a player inventory or a menu.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInInventory implements PlayerInventory {
    final String title;
    final ItemStack[] items;

    StandInInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    /**
     * Unlike Bukkit's addItem, never merges with like stacks and silently drops the item when no
     * slot is empty.
     */
    void add(ItemStack item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                items[i] = item;
                return;
            }
        }
    }

    @Override public void setItem(int index, ItemStack item) { items[index] = item; }
    @Override public ItemStack[] getContents() { return items.clone(); }

    @Override
    public void setContents(ItemStack[] contents) {
        Arrays.fill(items, null);
        System.arraycopy(contents, 0, items, 0, contents.length);
    }

    /** The filled slots, leaving out the blank-named frame of a menu. */
    @Override
    public String toString() {
        List<String> filled = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && !" ".equals(items[i].getItemMeta().getDisplayName())) filled.add(i + "=" + items[i]);
        }
        return filled.toString();
    }
}
