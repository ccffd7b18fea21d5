// Stand-in for the server's API: listens to block events.
package org.bukkit.event.block;

import org.bukkit.event.Listener;

public class BlockListener implements Listener {
	public void onBlockPlace(BlockPlaceEvent event) {
	}

	public void onBlockBreak(BlockBreakEvent event) {
	}

	public void onBlockFromTo(BlockFromToEvent event) {
	}
}
