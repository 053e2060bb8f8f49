// Stand-in for the server's API, written for this project.
package org.bukkit.scheduler;

/** A scheduled task; the stand-in runs every task at once, so nothing is left to hold. */
public interface BukkitTask {
}
