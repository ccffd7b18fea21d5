// Stand-in for the server's API: listens to entity events.
package org.bukkit.event.entity;

import org.bukkit.event.Listener;

public class EntityListener implements Listener {
	public void onEntityExplode(EntityExplodeEvent event) {
	}
}
