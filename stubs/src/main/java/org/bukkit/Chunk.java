// Stand-in for the server's API: a column of 16 x 16 blocks of a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Chunk {
	private final World world;
	private final int x, z;

	Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	/**
	 * Takes coordinates local to the chunk, 0 to 15.
	 */
	public Block getBlock(int x, int y, int z) {
		return world.getBlockAt(this.x * 16 + x, y, this.z * 16 + z);
	}
}
