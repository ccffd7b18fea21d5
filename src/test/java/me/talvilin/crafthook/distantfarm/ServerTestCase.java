package me.talvilin.crafthook.distantfarm;

import me.talvilin.crafthook.distantfarm.database.DBRegisteredBlock;
import me.talvilin.crafthook.distantfarm.database.DBRegisteredChunk;

import org.bukkit.block.Block;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Starts the plug-in on the stand-in server, as a server does, with a data folder of its own.
 */
public abstract class ServerTestCase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	protected StandInServer server;
	protected DistantFarm plugin;
	
	@Before
	public void start() throws Exception {
		server = new StandInServer(folder.getRoot());
		plugin = (DistantFarm) server.getPlugin();
	}
	
	/**
	 * Runs console lines.
	 */
	protected void run(String... lines) {
		for (String line : lines) {
			server.command(line);
		}
	}
	
	protected Block block(String world, int x, int y, int z) {
		return server.getWorld(world).getBlockAt(x, y, z);
	}
	
	/**
	 * Unloads chunk 0 0 of a world and moves its stored unload time back.
	 */
	protected void unloadFor(String world, int seconds) {
		run("unload " + world + " 0 0");
		DBRegisteredChunk row = plugin.getDatabase().find(DBRegisteredChunk.class).where().eq("world", world).findUnique();
		row.setUnloadTime(row.getUnloadTime() - seconds);
		plugin.getDatabase().save(row);
	}
	
	protected void unloadAndLoadAfter(String world, int seconds) {
		unloadFor(world, seconds);
		run("load " + world + " 0 0");
	}
	
	protected int chunkRows() {
		return plugin.getDatabase().find(DBRegisteredChunk.class).findRowCount();
	}
	
	protected int blockRows() {
		return plugin.getDatabase().find(DBRegisteredBlock.class).findRowCount();
	}
}
