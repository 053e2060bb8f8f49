// Stand-in for the server's API, written for this project.
package org.bukkit.event;

/** Base of all events; the flag is read only for the events the server lets be cancelled. */
public abstract class Event {
    /**
     * In Bukkit only Cancellable events have this flag.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
