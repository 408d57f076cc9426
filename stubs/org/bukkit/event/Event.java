// Stand-in of the Bukkit API (see README).
package org.bukkit.event;

/** Cancelling is kept here for the events that the plug-in cancels. */
public abstract class Event {
    /**
     * In Bukkit only Cancellable events have this.
     */
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
