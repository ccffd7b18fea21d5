// Stand-in for the server's API: a chunk is about to unload; cancellable.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Event;

public class ChunkUnloadEvent extends Event {
	private final Chunk chunk;

	public ChunkUnloadEvent(Chunk chunk) {
		super(Type.CHUNK_UNLOAD);
		this.chunk = chunk;
	}

	public Chunk getChunk() {
		return chunk;
	}
}
