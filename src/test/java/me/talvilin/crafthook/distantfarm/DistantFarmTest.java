package me.talvilin.crafthook.distantfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import me.talvilin.crafthook.distantfarm.database.DBRegisteredChunk;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.junit.Test;

import standin.StandInServer;

public class DistantFarmTest extends ServerTestCase {
	private static final String[] PLANTS = { "CROPS", "MELON_STEM", "PUMPKIN_STEM", "CACTUS", "SUGAR_CANE_BLOCK", "SAPLING", "NETHER_WARTS" };
	
	/**
	 * Sets the flag before dispatch, so every listener gets the event already cancelled; this goes
	 * through the plug-in manager rather than a console line.
	 */
	private void cancelled(Event event) {
		event.setCancelled(true);
		server.getPluginManager().callEvent(event);
	}
	
	@Test
	public void startInstallsTheDatabaseOnlyTheFirstTime() throws Exception {
		assertEquals(0, chunkRows() + blockRows());
		run("place world 0 64 0 CROPS");
		// Stopping writes the loaded chunk, so the crop's row exists before the second start.
		server.stop();
		
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			plugin = (DistantFarm) new StandInServer(folder.getRoot()).getPlugin();
		} finally {
			System.setOut(out);
		}
		// The second start on the same data folder must find the tables already there and keep the
		// row the first run wrote.
		assertFalse(printed.toString().contains("Installing database"));
		assertEquals(1, blockRows());
	}
	
	@Test
	public void placedPlantsAreRegisteredAndOtherBlocksNot() {
		for (int i = 0; i < PLANTS.length; i++) {
			run("place world " + i + " 64 0 " + PLANTS[i]);
			assertTrue(PLANTS[i], plugin.isRegisteredBlock(block("world", i, 64, 0)));
		}
		run("place world 0 64 1 STONE");
		assertFalse(plugin.isRegisteredBlock(block("world", 0, 64, 1)));
	}
	
	@Test
	public void brokenPlantIsUnregistered() {
		run("place world 0 64 0 CROPS", "break world 0 64 0");
		assertFalse(plugin.isRegisteredBlock(block("world", 0, 64, 0)));
	}
	
	@Test
	public void washedAwayPlantIsUnregistered() {
		run("place world 0 64 0 CROPS", "flow world 0 64 0");
		assertFalse(plugin.isRegisteredBlock(block("world", 0, 64, 0)));
	}
	
	@Test
	public void explosionUnregistersItsPlantsUnlessCancelled() {
		run("place world 0 64 0 CROPS", "place world 1 64 0 CACTUS");
		cancelled(new EntityExplodeEvent(Arrays.asList(block("world", 0, 64, 0))));
		assertTrue(plugin.isRegisteredBlock(block("world", 0, 64, 0)));
		
		// The explode line removes both the crop and the cactus one block east, as the two asserts
		// show, while the cancelled event above left the crop registered.
		run("explode world 0 64 0");
		assertFalse(plugin.isRegisteredBlock(block("world", 0, 64, 0)));
		assertFalse(plugin.isRegisteredBlock(block("world", 1, 64, 0)));
	}
	
	@Test
	public void unloadWritesTheChunkAndItsBlocks() {
		// Block.getChunk divides with floorDiv by 16, so x 0 and x 15 fall in chunk 0 0 and x 16
		// in chunk 1 0; unloading chunk 0 0 writes one chunk row and two block rows.
		run("place world 0 64 0 CROPS", "place world 15 64 15 CACTUS", "place world 16 64 0 CACTUS");
		Chunk chunk = server.getWorld("world").getChunkAt(0, 0);
		cancelled(new ChunkUnloadEvent(chunk));
		assertEquals(0, chunkRows());
		
		run("unload world 0 0");
		assertEquals(1, chunkRows());
		assertEquals(2, blockRows());
		int unloadTime = plugin.getDatabase().find(DBRegisteredChunk.class).findUnique().getUnloadTime();
		// The unload time is in seconds, so it is compared with the current milliseconds divided
		// by 1000, within 5 seconds.
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - unloadTime) < 5);
		
		// A crop placed and broken before the unload leaves no row, and breaking the crop at 0 64
		// 0 leaves the cactus at 15 64 15 as the only block row.
		run("place world 1 64 0 CROPS", "break world 1 64 0", "break world 0 64 0", "unload world 0 0");
		assertEquals(1, blockRows());
		run("break world 15 64 15", "unload world 0 0");
		assertEquals(0, chunkRows() + blockRows());
		run("load world 0 0", "unload world 0 0");
		assertFalse(plugin.cachedChunks.containsValue(null));
	}
	
	@Test
	public void databaseErrorOnLoadLeavesTheRows() {
		run("place world 0 64 0 CACTUS", "unload world 0 0");
		// Renaming a table makes the load's queries fail; once the name is back, the next unload
		// must still end with exactly one chunk row, not two.
		rename("distantfarm_blocks", "blocks_away");
		run("load world 0 0");
		rename("blocks_away", "distantfarm_blocks");
		run("unload world 0 0");
		assertEquals(1, chunkRows());
		
		rename("distantfarm_chunks", "chunks_away");
		run("load world 0 0", "place world 1 64 0 CROPS");
		rename("chunks_away", "distantfarm_chunks");
		run("unload world 0 0");
		assertEquals(1, chunkRows());
	}
	
	private void rename(String table, String to) {
		plugin.getDatabase().createSqlUpdate("alter table " + table + " rename to " + to).execute();
	}
	
	@Test
	public void loadGrowsByThePassedTimeOnce() {
		run("set world 0 64 0 SAND", "place world 0 65 0 CACTUS");
		// Cactus on sand: 60 seconds away leave its data at 0, while a later 90 seconds raise it
		// to 1, since each unloadAndLoadAfter moves back only that unload's time.
		unloadAndLoadAfter("world", 60);
		assertEquals(0, block("world", 0, 65, 0).getData());
		
		unloadAndLoadAfter("world", 90);
		assertEquals(1, block("world", 0, 65, 0).getData());
		
		// A second load event with no unload in between must not grow the cactus again.
		server.getPluginManager().callEvent(new ChunkLoadEvent(server.getWorld("world").getChunkAt(0, 0), false));
		assertEquals(1, block("world", 0, 65, 0).getData());
		
		unloadAndLoadAfter("world", 70 * 86400);
		assertEquals(Material.CACTUS, block("world", 0, 67, 0).getType());
	}
	
	@Test
	public void newChunkIsNotGrown() {
		run("place world 0 64 0 CACTUS");
		unloadFor("world", 86400);
		server.getPluginManager().callEvent(new ChunkLoadEvent(server.getWorld("world").getChunkAt(0, 0), true));
		assertEquals(0, block("world", 0, 64, 0).getData());
	}
	
	@Test
	public void blockThatNoLongerMatchesItsRowIsDroppedOnLoad() {
		run("place world 0 64 0 CROPS", "unload world 0 0");
		// Turning the crop to stone while its chunk is unloaded makes its stored row stale.
		block("world", 0, 64, 0).setType(Material.STONE);
		run("load world 0 0", "unload world 0 0");
		assertEquals(0, chunkRows() + blockRows());
	}
	
	@Test
	public void stopWritesTheLoadedChunks() {
		run("place world 0 64 0 CROPS", "place world_nether 0 64 0 NETHER_WARTS");
		server.stop();
		assertEquals(2, chunkRows());
		assertEquals(2, blockRows());
	}
}
