// Stand-in for the server's API, written for this project.
package org.bukkit.event;

public interface Listener {
}
