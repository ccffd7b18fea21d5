// Stand-in for the server's API: the materials DistantFarm and the stand-in server use.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), SAPLING(6), WATER(9), SAND(12), LOG(17), CROPS(59), SOIL(60),
	CACTUS(81), SUGAR_CANE_BLOCK(83), PUMPKIN(86), MELON_BLOCK(103), PUMPKIN_STEM(104), MELON_STEM(105),
	NETHER_WARTS(115);

	private final int id;

	private Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
