// Stand-in for the server's API: the faces of a block; north is -z and east is +x.
package org.bukkit.block;

public enum BlockFace {
	NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0),
	NORTH_EAST(1, 0, -1), NORTH_WEST(-1, 0, -1), SOUTH_EAST(1, 0, 1), SOUTH_WEST(-1, 0, 1);

	final int x, y, z;

	private BlockFace(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
