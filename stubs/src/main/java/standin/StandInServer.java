// Stand-in for the game server, which is not rebuilt: it makes two worlds, loads the plug-in of
// plugin.yml on the class path as a server does, and turns console lines into the server's events.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Parses each console line, loads the chunk a block command touches, changes blocks and reports
 * the block's type and data, firing the matching event through the plug-in manager so the plug-in
 * can cancel breaks, flows, explosions and chunk unloads; "set" changes a block with no event at
 * all.
 */
public class StandInServer extends Server {
	public static final String USAGE = "usage: set|place WORLD X Y Z MATERIAL [DATA] | break|flow|explode|show WORLD X Y Z"
		+ " | load|unload WORLD CX CZ | stop";

	private final JavaPlugin plugin;

	/**
	 * Starts the server in a working folder: the plug-in's data folder is plugins/NAME/ there.
	 */
	public StandInServer(File folder) throws Exception {
		super(new World("world", World.Environment.NORMAL), new World("world_nether", World.Environment.NETHER));
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.initialize(this, description, new File(folder, "plugins/" + description.getName()));
		plugin.onLoad();
		plugin.onEnable();
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	/**
	 * Runs one console line.
	 * @return One line of result.
	 */
	public String command(String line) {
		String[] word = line.trim().split("\\s+");
		boolean chunkCommand = word[0].matches("load|unload");
		boolean materialCommand = word[0].matches("set|place");
		int numbers = chunkCommand ? 2 : 3;
		int[] at = new int[numbers];
		Material material = null;
		byte data = 0;
		World world = word.length > 1 ? getWorld(word[1]) : null;
		try {
			for (int i = 0; i < numbers; i++) {
				at[i] = Integer.parseInt(word[2 + i]);
			}
			if (materialCommand) {
				material = Material.valueOf(word[2 + numbers].toUpperCase());
				data = word.length > 3 + numbers ? Byte.parseByte(word[3 + numbers]) : 0;
			}
		} catch (RuntimeException e) {
			return USAGE;
		}
		if (world == null || word.length > 2 + numbers + (materialCommand ? 2 : 0)
			|| !(chunkCommand || materialCommand || word[0].matches("break|flow|explode|show"))) {
			return USAGE;
		}
		if (chunkCommand) {
			Chunk chunk = world.getChunkAt(at[0], at[1]);
			if (word[0].equals("load")) {
				load(chunk);
				return "loaded chunk " + world.getName() + " " + at[0] + " " + at[1];
			}
			if (call(new ChunkUnloadEvent(chunk))) {
				world.unloadChunk(chunk);
				return "unloaded chunk " + world.getName() + " " + at[0] + " " + at[1];
			}
			return "unload cancelled";
		}
		Block block = world.getBlockAt(at[0], at[1], at[2]);
		if (!world.isChunkLoaded(block.getChunk())) {
			load(block.getChunk());
		}
		String result = "";
		switch (word[0]) {
			case "set":
			case "place":
				block.setType(material);
				block.setData(data);
				if (word[0].equals("place")) {
					// The block stays placed even when the plug-in cancels this event, unlike the
					// Bukkit server, which puts the old block back after a cancelled
					// BlockPlaceEvent.
					call(new BlockPlaceEvent(block));
				}
				break;
			case "break":
				if (call(new BlockBreakEvent(block))) {
					block.setType(Material.AIR);
				}
				break;
			case "flow":
				if (call(new BlockFromToEvent(block.getRelative(BlockFace.UP), block))) {
					block.setType(Material.WATER);
				}
				break;
			case "explode":
				List<Block> blocks = new ArrayList<Block>();
				for (int x = -1; x <= 1; x++) {
					for (int y = -1; y <= 1; y++) {
						for (int z = -1; z <= 1; z++) {
							Block near = world.getBlockAt(at[0] + x, at[1] + y, at[2] + z);
							if (near.getType() != Material.AIR) {
								blocks.add(near);
							}
						}
					}
				}
				if (call(new EntityExplodeEvent(blocks))) {
					for (Block near : blocks) {
						near.setType(Material.AIR);
					}
				}
				result = blocks.size() + " blocks in the explosion, ";
				break;
		}
		return result + world.getName() + " " + at[0] + " " + at[1] + " " + at[2] + ": " + block.getType() + " " + block.getData();
	}

	/**
	 * Calls an event.
	 * @return True if it was not cancelled.
	 */
	private boolean call(Event event) {
		getPluginManager().callEvent(event);
		return !event.isCancelled();
	}

	private void load(Chunk chunk) {
		call(new ChunkLoadEvent(chunk, chunk.getWorld().loadChunk(chunk)));
	}

	public void stop() {
		plugin.onDisable();
	}

	/**
	 * Reads one command a line from standard input until "stop" or the end of the input.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
		StandInServer server = new StandInServer(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
			if (!line.isBlank()) {
				System.out.println(server.command(line));
			}
		}
		server.stop();
	}
}
