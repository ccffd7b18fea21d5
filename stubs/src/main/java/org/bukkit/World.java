// Stand-in for the server's API: a world whose blocks are held in memory; AIR where none was set.
package org.bukkit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class World {
	public enum Environment {
		NORMAL, NETHER
	}

	private final String name;
	private final Environment environment;
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	private final Map<String, Chunk> chunks = new HashMap<String, Chunk>();
	private final Set<Chunk> loadedChunks = new LinkedHashSet<Chunk>();
	private final Set<Chunk> generatedChunks = new HashSet<Chunk>();

	public World(String name, Environment environment) {
		this.name = name;
		this.environment = environment;
	}

	public String getName() {
		return name;
	}

	public Environment getEnvironment() {
		return environment;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + ":" + y + ":" + z, key -> new Block(this, x, y, z));
	}

	public Chunk getChunkAt(int x, int z) {
		return chunks.computeIfAbsent(x + ":" + z, key -> new Chunk(this, x, z));
	}

	public Chunk[] getLoadedChunks() {
		return loadedChunks.toArray(new Chunk[0]);
	}

	public boolean isChunkLoaded(Chunk chunk) {
		return loadedChunks.contains(chunk);
	}

	/**
	 * Loads a chunk.
	 * @return True if the chunk is loaded for the first time, that is, new.
	 */
	public boolean loadChunk(Chunk chunk) {
		loadedChunks.add(chunk);
		return generatedChunks.add(chunk);
	}

	public void unloadChunk(Chunk chunk) {
		loadedChunks.remove(chunk);
	}

	/**
	 * Puts a trunk of five LOG blocks, with the data of the tree's kind, where all five are free.
	 * @return True if the tree was put.
	 */
	public boolean generateTree(Location location, TreeType type) {
		Block block = location.getBlock();
		for (int i = 0; i < 5; i++, block = block.getRelative(BlockFace.UP)) {
			if (block.getType() != Material.AIR) {
				return false;
			}
		}
		block = location.getBlock();
		for (int i = 0; i < 5; i++, block = block.getRelative(BlockFace.UP)) {
			block.setType(Material.LOG);
			block.setData((byte) (type == TreeType.BIRCH ? 2 : type == TreeType.REDWOOD || type == TreeType.TALL_REDWOOD ? 1 : 0));
		}
		return true;
	}
}
