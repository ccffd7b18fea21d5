/*
 * Grows plants by unloading chunk 0 0 for a day and loading it again. Each test then checks the
 * blocks' type and data and whether the plant is still registered. The last test builds a World
 * directly and checks GrowableWheat.calculateGrowRelation.
 */
package me.talvilin.crafthook.distantfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.junit.Test;

/**
 * Plants grown on load after a day: every outcome is then certain rather than likely.
 */
public class GrowableTest extends ServerTestCase {
	private static final int DAY = 86400;
	
	private int sidesOf(Block block, Material material) {
		int count = 0;
		for (BlockFace face : new BlockFace[] { BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST }) {
			count += block.getRelative(face).getType() == material ? 1 : 0;
		}
		return count;
	}
	
	/**
	 * Lays moist farmland, data 7, under x -1 to 1 and z 1 to 3, with the stem in its middle at 0
	 * 64 2. Every side of the stem then has farmland below it, and after a day the stem must be at
	 * data 7 with exactly one fruit beside it.
	 */
	private void stemGrowsItsFruit(String stem, Material fruit) {
		for (int x = -1; x <= 1; x++) {
			for (int z = 1; z <= 3; z++) {
				run("set world " + x + " 63 " + z + " SOIL 7");
			}
		}
		run("place world 0 64 2 " + stem);
		unloadAndLoadAfter("world", DAY);
		assertEquals(7, block("world", 0, 64, 2).getData());
		assertEquals(1, sidesOf(block("world", 0, 64, 2), fruit));
	}
	
	private void threeBlockPlantGrowsToThree(String plant) {
		// Sand with water beside it at 1 63 0; after a day the plant fills y 64 to 66, and y 67
		// stays AIR.
		run("set world 0 63 0 SAND", "set world 1 63 0 WATER", "place world 0 64 0 " + plant);
		unloadAndLoadAfter("world", DAY);
		for (int y = 64; y <= 66; y++) {
			assertEquals(plant, block("world", 0, y, 0).getType().name());
		}
		assertEquals(Material.AIR, block("world", 0, 67, 0).getType());
	}
	
	@Test
	public void wheatRipensAndIsUnregistered() {
		run("set world 0 63 0 SOIL 7", "place world 0 64 0 CROPS");
		unloadAndLoadAfter("world", DAY);
		assertEquals(7, block("world", 0, 64, 0).getData());
		assertFalse(plugin.isRegisteredBlock(block("world", 0, 64, 0)));
	}
	
	@Test
	public void melonStemGrowsAMelon() {
		stemGrowsItsFruit("MELON_STEM", Material.MELON_BLOCK);
	}
	
	@Test
	public void pumpkinStemGrowsAPumpkin() {
		stemGrowsItsFruit("PUMPKIN_STEM", Material.PUMPKIN);
	}
	
	@Test
	public void cactusGrowsToThreeBlocks() {
		threeBlockPlantGrowsToThree("CACTUS");
	}
	
	@Test
	public void sugarCaneGrowsToThreeBlocks() {
		threeBlockPlantGrowsToThree("SUGAR_CANE_BLOCK");
	}
	
	@Test
	public void saplingBecomesATreeOfItsKind() {
		run("set world 0 63 0 DIRT", "place world 0 64 0 SAPLING 2");
		unloadAndLoadAfter("world", DAY);
		assertEquals(Material.LOG, block("world", 0, 64, 0).getType());
		assertEquals(2, block("world", 0, 64, 0).getData());
		assertFalse(plugin.isRegisteredBlock(block("world", 0, 64, 0)));
	}
	
	@Test
	public void netherWartsRipenInTheNetherOnly() {
		run("place world_nether 0 64 0 NETHER_WARTS", "place world 0 64 0 NETHER_WARTS");
		unloadAndLoadAfter("world_nether", DAY);
		assertEquals(3, block("world_nether", 0, 64, 0).getData());
		assertFalse(plugin.isRegisteredBlock(block("world_nether", 0, 64, 0)));
		
		unloadAndLoadAfter("world", DAY);
		assertEquals(0, block("world", 0, 64, 0).getData());
	}
	
	@Test
	public void wheatNeedsLightAndFarmland() {
		run("set world 0 63 0 SOIL", "place world 0 64 0 CROPS", "set world 0 70 0 STONE");
		run("set world 3 63 0 DIRT", "place world 3 64 0 CROPS");
		unloadAndLoadAfter("world", DAY);
		assertEquals(0, block("world", 0, 64, 0).getData());
		assertEquals(0, block("world", 3, 64, 0).getData());
	}
	
	@Test
	public void fruitNeedsAFreeSideOverFarmlandDirtOrGrass() {
		// Stone closes the north, east and south sides, leaving only the west side free, and sand
		// lies below it; no melon may appear there.
		run("set world 0 63 0 SOIL", "set world -1 63 0 SAND", "place world 0 64 0 MELON_STEM 7");
		run("set world 0 64 -1 STONE", "set world 1 64 0 STONE", "set world 0 64 1 STONE");
		unloadAndLoadAfter("world", DAY);
		assertEquals(Material.AIR, block("world", -1, 64, 0).getType());
	}
	
	@Test
	public void saplingUnderARoofIsLeftAsItWas() {
		run("set world 0 63 0 DIRT", "place world 0 64 0 SAPLING", "set world 0 67 0 STONE");
		unloadAndLoadAfter("world", DAY);
		assertEquals(Material.SAPLING, block("world", 0, 64, 0).getType());
		assertEquals(0, block("world", 0, 64, 0).getData());
		assertTrue(plugin.isRegisteredBlock(block("world", 0, 64, 0)));
	}
	
	@Test
	public void farmlandPlantGrowsFasterOnMoistFarmlandAndSlowerWhenCrowded() {
		World world = new World("test", World.Environment.NORMAL);
		Block wheat = world.getBlockAt(0, 1, 0);
		wheat.setType(Material.CROPS);
		Block soil = world.getBlockAt(0, 0, 0);
		soil.setType(Material.SOIL);
		// Dry farmland gives 13, moist farmland 7, moist farmland on the soil's eight horizontal
		// sides 3, and a second crop on the north-east diagonal 6. BlockFace.values without UP and
		// DOWN are those eight faces.
		assertEquals(13, new GrowableWheat(wheat).calculateGrowRelation());
		
		soil.setData((byte) 7);
		assertEquals(7, new GrowableWheat(wheat).calculateGrowRelation());
		
		for (BlockFace face : BlockFace.values()) {
			if (face != BlockFace.UP && face != BlockFace.DOWN) {
				soil.getRelative(face).setType(Material.SOIL);
				soil.getRelative(face).setData((byte) 7);
			}
		}
		assertEquals(3, new GrowableWheat(wheat).calculateGrowRelation());
		
		wheat.getRelative(BlockFace.NORTH_EAST).setType(Material.CROPS);
		assertEquals(6, new GrowableWheat(wheat).calculateGrowRelation());
	}
}
