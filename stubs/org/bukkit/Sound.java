// Stand-in of the Bukkit API (see README).
package org.bukkit;

public enum Sound {
    ENTITY_ENDER_DRAGON_GROWL, UI_TOAST_CHALLENGE_COMPLETE
}
