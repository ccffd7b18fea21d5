// Stand-in for the server's API: one block of a world, with its material and data.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	/**
	 * Sets the material; the data starts at 0 again.
	 */
	public void setType(Material type) {
		this.type = type;
		this.data = 0;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.x, y + face.y, z + face.z);
	}

	/**
	 * 15 where only AIR stands above the block up to the world's top at 127, 0 under a roof.
	 */
	public byte getLightLevel() {
		for (int h = y + 1; h < 128; h++) {
			if (world.getBlockAt(x, h, z).getType() != Material.AIR) {
				return 0;
			}
		}
		return 15;
	}

	public Chunk getChunk() {
		return world.getChunkAt(Math.floorDiv(x, 16), Math.floorDiv(z, 16));
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}
}
