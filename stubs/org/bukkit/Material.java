// Stand-in of the Bukkit API (see README).
package org.bukkit;

public enum Material {
    ORANGE_STAINED_GLASS_PANE, CHEST, ENDER_PEARL, NETHERITE_SWORD, BELL, OAK_SIGN, BOOK, DIAMOND
}
