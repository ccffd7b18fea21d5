// Stand-in for the server's API: a chunk was loaded.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Event;

public class ChunkLoadEvent extends Event {
	private final Chunk chunk;
	private final boolean newChunk;

	public ChunkLoadEvent(Chunk chunk, boolean newChunk) {
		super(Type.CHUNK_LOAD);
		this.chunk = chunk;
		this.newChunk = newChunk;
	}

	public Chunk getChunk() {
		return chunk;
	}

	public boolean isNewChunk() {
		return newChunk;
	}
}
