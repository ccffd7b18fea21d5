// Stand-in for the server's API: what listens to events.
package org.bukkit.event;

public interface Listener {
}
