// Stand-in for the server's API: listens to chunk events.
package org.bukkit.event.world;

import org.bukkit.event.Listener;

public class WorldListener implements Listener {
	public void onChunkLoad(ChunkLoadEvent event) {
	}

	public void onChunkUnload(ChunkUnloadEvent event) {
	}
}
