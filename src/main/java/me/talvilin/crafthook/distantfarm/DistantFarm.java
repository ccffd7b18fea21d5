package me.talvilin.crafthook.distantfarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import javax.persistence.OptimisticLockException;
import javax.persistence.PersistenceException;

import me.talvilin.crafthook.distantfarm.database.DBRegisteredBlock;
import me.talvilin.crafthook.distantfarm.database.DBRegisteredChunk;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.event.world.WorldListener;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class DistantFarm extends JavaPlugin {
	protected final boolean debug = false;
	
	protected static final Logger logger = Logger.getLogger("Minecraft");
	
	protected DistantFarmWorldListener worldListener;
	protected DistantFarmBlockListener blockListener;
	protected DistantFarmEntityListener entityListener;
	
	protected HashMap<String, DistantFarmChunkCache> cachedChunks = new HashMap<String, DistantFarmChunkCache>();
	protected HashMap<String, DistantFarmBlockCache> cachedBlocks = new HashMap<String, DistantFarmBlockCache>();
	protected HashMap<String, List<DistantFarmBlockCache>> cachedChunkBlocks = new HashMap<String, List<DistantFarmBlockCache>>();
	
	/**
	 * Returns the current server unix timestamp.
	 * @return The time.
	 */
	private static int getUnixTime() {
		// Seconds since the epoch, truncated to int. All unload times are stored in this unit.
		return (int) (System.currentTimeMillis() / 1000L);
	}
	
	/**
	 * Returns the hash for a chunk.
	 * @param world The name of the world.
	 * @param x The x-coords of the chunk.
	 * @param z The z-coords of the chunk.
	 * @return The hash as string.
	 */
	private String getChunkHash(String world, int x, int z) {
		// The "chunk" prefix keeps chunk keys distinct from block keys, which start with "block".
		return new StringBuilder()
			.append("chunk")
			.append(":").append(world)
			.append(":").append(x)
			.append(":").append(z)
			.toString();
	}
	
	/**
	 * Returns the hash for a chunk.
	 * @param chunk The bukkit chunk.
	 * @return The hash as string.
	 */
	private String getChunkHash(Chunk chunk) {
		return getChunkHash(
			chunk.getWorld().getName(),
			chunk.getX(),
			chunk.getZ()
		);
	}
	
	/**
	 * Returns the hash for a block.
	 * @param world World name.
	 * @param x BlockX.
	 * @param y BlockY.
	 * @param z BlockZ.
	 * @return The hash as string.
	 */
	private String getBlockHash(String world, int x, int y, int z) {
		return new StringBuilder()
			.append("block")
			.append(":").append(world)
			.append(":").append(x)
			.append(":").append(y)
			.append(":").append(z)
			.toString();
	}
	
	/**
	 * Returns the hash for a block.
	 * @param block The bukkit block.
	 * @return The hash as string.
	 */
	private String getBlockHash(Block block) {
		return getBlockHash(
			block.getWorld().getName(),
			block.getX(),
			block.getY(),
			block.getZ()
		);
	}
	
	/**
	 * Checks if a block is a supported plant block. 
	 * @param block The block to check.
	 * @return True if the block is a supported plant block.
	 */
	public boolean isSupportedPlant(Block block) {
		if (
			block.getType() != Material.CROPS &&
			block.getType() != Material.NETHER_WARTS &&
			block.getType() != Material.MELON_STEM &&
			block.getType() != Material.PUMPKIN_STEM &&
			block.getType() != Material.CACTUS &&
			block.getType() != Material.SUGAR_CANE_BLOCK &&
			block.getType() != Material.SAPLING
		) {
			return false;
		}
		
		return true;
	}
	
	public boolean isRegisteredBlock(Block block) {
		// The cache only holds blocks of chunks that were loaded through loadChunk, so the chunk
		// is loaded before the lookup.
		loadChunk(block.getChunk());
		
		// A block marked for removal is no longer registered, as in registerBlock.
		DistantFarmBlockCache item = cachedBlocks.get(getBlockHash(block));
		
		return item != null && !item.isRemoved();
	}

	/**
	 * Tries to load a registered chunk into the memory cache.
	 * Will put a NULL into the cache to speed up further querys.
	 * @param chunk The chunk to load.
	 */
	private void loadChunk(Chunk chunk) {
		if (cachedChunks.containsKey(getChunkHash(chunk))) {
			return;
		}
	
		DBRegisteredChunk item = null;
		
		try {
			// On a database error the chunk is not cached, and the next call queries again.
			item = getDatabase().find(DBRegisteredChunk.class).where()
				.ieq("world", chunk.getWorld().getName())
				.eq("x", chunk.getX())
				.eq("z", chunk.getZ())
				.findUnique();
		} catch (OptimisticLockException e) {
			logger.warning("[CHDistantFarm] OptimisticLockException ignored");
			return;
		} catch (PersistenceException e) {
			logger.warning("[CHDistantFarm] PersistenceException ignored");
			return;
		}
		
		if (item == null) {
			// A null entry records that the chunk is not registered. Later calls then return at
			// the containsKey check without querying the database again.
			cachedChunks.put(getChunkHash(chunk), null);
			return;
		}
		
		DistantFarmChunkCache cache = new DistantFarmChunkCache(item);
		
		cachedChunks.put(getChunkHash(chunk), cache);
		
		List<DBRegisteredBlock> list = new LinkedList<DBRegisteredBlock>();
		
		try {
			// On a database error the chunk is dropped from the cache again, so that no unload
			// judges it empty, and the next call queries again.
			list = getDatabase().find(DBRegisteredBlock.class).where()
				.ieq("world", chunk.getWorld().getName())
					.between("x", chunk.getX()*16, (chunk.getX()+1)*16 -1)
					.between("z", chunk.getZ()*16, (chunk.getZ()+1)*16 -1)
					.findList();
		} catch (OptimisticLockException e) {
			logger.warning("[CHDistantFarm] OptimisticLockException ignored");
			cachedChunks.remove(getChunkHash(chunk));
			return;
		} catch (PersistenceException e) {
			logger.warning("[CHDistantFarm] PersistenceException ignored");
			cachedChunks.remove(getChunkHash(chunk));
			return;
		}
		
		List<DistantFarmBlockCache> cacheList = new LinkedList<DistantFarmBlockCache>();
		
		for (int i = 0; i < list.size(); i++) {
			DistantFarmBlockCache block = new DistantFarmBlockCache(list.get(i));
			
			cacheList.add(block);
			
			cachedBlocks.put(
				getBlockHash(
					block.getWorld(),
					block.getX(),
					block.getY(),
					block.getZ()
				),
				block
			);
			
			Block craftBlock = chunk.getWorld().getBlockAt(block.getX(), block.getY(), block.getZ());
			
			// The stored block no longer matches what is in the world
			if (craftBlock != null && (craftBlock.getTypeId() != block.getType() || !isSupportedPlant(craftBlock))) {
				block.markForRemoval();
			}
		}
		
		cachedChunkBlocks.put(getChunkHash(chunk), cacheList);
		
		logger.info("[CHDistantFarm] Registered chunk loaded");
		logger.info("[CHDistantFarm] Total blocks: " + list.size());
	}
	
	/**
	 * Updates and unloads a chunk from cache.
	 * @param chunk The craftbukkit chunk
	 */
	private void updateAndUnloadChunk(Chunk chunk) {
		DistantFarmChunkCache item = cachedChunks.get(getChunkHash(chunk));
		
		// Chunks cached as null, or never loaded, have nothing to write; their null entry is dropped.
		if (item == null) {
			cachedChunks.remove(getChunkHash(chunk));
			return;
		}
		
		// The unload time stored here is what growChunk later uses to compute the elapsed time.
		item.setUnloadTime(getUnixTime());
		
		List<DistantFarmBlockCache> totalBlocks = cachedChunkBlocks.get(getChunkHash(chunk));
		List<DBRegisteredBlock> modifiedBlocks = new LinkedList<DBRegisteredBlock>();
		List<DBRegisteredBlock> removedBlocks = new LinkedList<DBRegisteredBlock>();
		
		// Removal takes precedence over modification, so a block that is both is only deleted.
		for (DistantFarmBlockCache block : totalBlocks) {
			if (block.isRemoved()) {
				removedBlocks.add(block.getDatabaseItem());
			} else if (block.isModified()) {
				modifiedBlocks.add(block.getDatabaseItem());
			}
		}
		
		// The cache entries are dropped before the database writes. A failing save or delete below
		// therefore still leaves the chunk unloaded from memory.
		cachedChunkBlocks.remove(getChunkHash(chunk));
		cachedChunks.remove(getChunkHash(chunk));
		
		for (DistantFarmBlockCache block : totalBlocks) {
			cachedBlocks.remove(
				getBlockHash(
					block.getWorld(),
					block.getX(),
					block.getY(),
					block.getZ()
				)
			);
		}
		
		try {
			if (!modifiedBlocks.isEmpty()) {
				getDatabase().save(modifiedBlocks);
			}
			
			for (DBRegisteredBlock removed : removedBlocks) {
				// A block that was never saved has no row to delete.
				if (removed.getId() != 0) {
					getDatabase().delete(removed);
				}
			}
		} catch (OptimisticLockException e) {
			logger.warning("[CHDistantFarm] OptimisticLockException ignored");
		} catch (PersistenceException e) {
			logger.warning("[CHDistantFarm] PersistenceException ignored");
		}
		
		// Chunk has no blocks left inside
		if (totalBlocks.size() - removedBlocks.size() == 0) {
			item.markForRemoval();
		}
		
		try {
			if (item.isRemoved()) {
				getDatabase().delete(DBRegisteredChunk.class, item.getDatabaseItem().getId());
			} else if (item.isModified()) {
				getDatabase().save(item.getDatabaseItem());
			}
		} catch (OptimisticLockException e) {
			logger.warning("[CHDistantFarm] OptimisticLockException ignored");
		} catch (PersistenceException e) {
			logger.warning("[CHDistantFarm] PersistenceException ignored");
		}
	}
	
	/**
	 * Registers a block.
	 * @param block The block to register.
	 */
	public void registerBlock(Block block) {
		// Only the plant types accepted by isSupportedPlant are ever registered or unregistered.
		if (!isSupportedPlant(block)) {
			return;
		}
		
		// Loading first ensures the cache reflects the database before the lookup. Otherwise an
		// existing row could be registered a second time.
		loadChunk(block.getChunk());
		
		// A chunk that could not be loaded is not cached; a new entry would duplicate its row.
		if (!cachedChunks.containsKey(getChunkHash(block.getChunk()))) {
			return;
		}
		
		DistantFarmBlockCache item = cachedBlocks.get(getBlockHash(block));
		
		// A block marked for removal but not yet written can be registered again. It is then
		// reused below with its type refreshed instead of being duplicated.
		if (item != null && !item.isRemoved()) {
			return;
		}
		
		DistantFarmChunkCache chunk = cachedChunks.get(getChunkHash(block.getChunk()));
		
		// Registering the first block of an unregistered chunk creates the chunk entry and an
		// empty block list. The list must exist before the add below.
		if (chunk == null) {
			chunk = new DistantFarmChunkCache(
				block.getWorld().getName(),
				block.getChunk().getX(),
				block.getChunk().getZ()
			);
			
			cachedChunks.put(getChunkHash(block.getChunk()), chunk);
			
			cachedChunkBlocks.put(getChunkHash(block.getChunk()), new LinkedList<DistantFarmBlockCache>());
		} else if (chunk.isRemoved()) {
			chunk.setUnloadTime(chunk.getUnloadTime());
		}
		
		if (item == null) {		
			item = new DistantFarmBlockCache(
				block.getTypeId(),
				block.getWorld().getName(),
				block.getX(),
				block.getY(),
				block.getZ()
			);
			
			cachedBlocks.put(getBlockHash(block), item);
			cachedChunkBlocks.get(getChunkHash(block.getChunk())).add(item);
		} else {
			item.setType(block.getTypeId());
		}
	}
	
	/**
	 * Unregister a specific block.
	 * @param block The block to unregister.
	 */
	public void unregisterBlock(Block block) {
		if (!isSupportedPlant(block)) {
			return;
		}
		
		loadChunk(block.getChunk());
		
		DistantFarmBlockCache item = cachedBlocks.get(getBlockHash(block));
		
		// Unknown or already removed blocks need no change.
		if (item == null || item.isRemoved()) {
			return;
		}
		
		item.markForRemoval();
	}
	
	/**
	 * Returns a new growable block.
	 * @param block The block. 
	 * @return Instance of Growable.
	 */
	private GrowableBlock createGrowable(Block block) {
		GrowableBlock growable = null;
		
		// Each case must match a type accepted by isSupportedPlant. Any other type returns null
		// and is skipped by growChunk.
		switch (block.getType()) {
			case SAPLING:
				growable = new GrowableSapling(block);
				break;
			case CROPS:
				growable = new GrowableWheat(block);
				break;
			case CACTUS:
				growable = new GrowableCactus(block);
				break;
			case SUGAR_CANE_BLOCK:
				growable = new GrowableSugarCane(block);
				break;
			case PUMPKIN_STEM:
				growable = new GrowablePumpkin(block);
				break;
			case MELON_STEM:
				growable = new GrowableMelon(block);
				break;
			case NETHER_WARTS:
				growable = new GrowableNetherWarts(block);
				break;
		}
		
		return growable;
	}
	
	/**
	 * Grows all blocks in a chunk ..
	 * @param chunk The chunk to grow.
	 */
	private void growChunk(Chunk chunk) {
		loadChunk(chunk);
		
		DistantFarmChunkCache item = cachedChunks.get(getChunkHash(chunk));
		
		if (item == null || item.isRemoved()) {
			return;
		}
		
		int unloadTime = item.getUnloadTime();
		
		// An unload time of 0 means no unload has been recorded since the last growth. This covers
		// new cache entries and chunks already grown.
		if (unloadTime == 0) {
			return;
		}
		
		// Elapsed seconds between the recorded unload and now.
		int time = getUnixTime() - unloadTime;
		// Clearing the unload time means a later call for the same loaded chunk finds 0 and does
		// not grow the blocks a second time.
		item.setUnloadTime(0);
		
		logger.info("[CHDistantFarm] Growing chunk ..");
		logger.info("[CHDistantFarm] Passed time: " + time);
		
		Random random = new Random();
		
		List<DistantFarmBlockCache> list = cachedChunkBlocks.get(getChunkHash(chunk));
		
		// Average number of growth attempts for the time the chunk was unloaded
		int n = (int) Math.floor(400L * time / 32768);

		if (n > 0) {
			for (DistantFarmBlockCache block : list) {	
				// Block coordinates are world coordinates, but chunk.getBlock takes coordinates
				// local to the chunk, 0 to 15.
				int x = block.getX() - 16 * chunk.getX();
				int y = block.getY();
				int z = block.getZ() - 16 * chunk.getZ();
				
				if (block.isRemoved()) {
					continue;
				}
				
				GrowableBlock growable = createGrowable(chunk.getBlock(x, y, z));
				
				if (growable == null) {
					continue;
				}
				
				// Draws a per-block attempt count scattered around n, from n/4 + 1 up to n + n/2 +
				// n/4. For n = 43 that is nextInt(64) + 10 + 1, so 11 to 74. The n > 0 guard keeps
				// the nextInt bound positive; for n = 1, m is always 1.
				int m = (random.nextInt(n + n / 2) + n / 4 + 1);
							
				for (int i = 0; i < m; i++) {
					int r = growable.calculateGrowRelation();
					
					// A relation of 0 means every attempt grows. Otherwise growth happens on
					// average once in r attempts, when nextInt(r) returns 0.
					if (r == 0 || random.nextInt(r) == 0) {
						if (growable.grow()) {
							if (growable.isTemporary() && growable.isMaxed()) {
								// Temporary growables that reached their maximum are dropped from
								// the registry. The removal is written on the next unload.
								block.markForRemoval();
							}
						} else {
							// Growing skipped, missing supporters
							if (!growable.isReadyToGrow()) {
								// A failed grow that is also not ready to grow will not succeed on
								// later attempts either, so the remaining attempts for this block
								// are skipped.
								break;
							}
						}
					}
				}
			}
		}
		
		logger.info("[CHDistantFarm] Growing chunk done");
	}
	
	/**
	 * Unload all loaded chunks.
	 */
	private void saveLoadedChunks() {
		logger.info("[CHDistantFarm] Saving loaded chunks ..");
		
		for (World world : getServer().getWorlds())
			for (Chunk chunk : world.getLoadedChunks())
				updateAndUnloadChunk(chunk);
	
		logger.info("[CHDistantFarm] Saving loaded chunks done");
	}
	
	public void onLoad() {
		setupDatabase();
		
		worldListener = new DistantFarmWorldListener();
		blockListener = new DistantFarmBlockListener(this);
		entityListener = new DistantFarmEntityListener(this);
	}
	
	public void onDisable() {
		// Loaded chunks never receive an unload event at shutdown, so their pending changes are
		// written here.
		saveLoadedChunks();
		
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " v" + pdfFile.getVersion() + " disabled.");
	}
	
	public void onEnable() {
		PluginManager pluginManager = this.getServer().getPluginManager();

		pluginManager.registerEvent(Event.Type.CHUNK_LOAD, worldListener, Event.Priority.Lowest, this);
		pluginManager.registerEvent(Event.Type.CHUNK_UNLOAD, worldListener, Event.Priority.Highest, this);
		pluginManager.registerEvent(Event.Type.BLOCK_PLACE, blockListener, Event.Priority.Highest, this);
		pluginManager.registerEvent(Event.Type.BLOCK_BREAK, blockListener, Event.Priority.Highest, this);
		pluginManager.registerEvent(Event.Type.BLOCK_FROMTO, blockListener, Event.Priority.Highest, this);
		pluginManager.registerEvent(Event.Type.ENTITY_EXPLODE, entityListener, Event.Priority.Highest, this);
		
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " v" + pdfFile.getVersion() + " enabled.");
	}
	
	/**
	 * Check if the database exists.
	 */
    private void setupDatabase() { 
    	try {
    		// If either table is missing the count query throws, and the schema is then created
    		// from getDatabaseClasses.
    		getDatabase().find(DBRegisteredChunk.class).findRowCount();
    		getDatabase().find(DBRegisteredBlock.class).findRowCount();
    	} catch (PersistenceException ex) {
    		System.out.println("Installing database for " + getDescription().getName() + " due to first time usage");
    		installDDL();
    	}
    }
    
    /**
	 * Defines all database classes.
	 */
	public List<Class<?>> getDatabaseClasses() {
		List<Class<?>> list = new ArrayList<Class<?>>();
		
		list.add(DBRegisteredChunk.class);
		list.add(DBRegisteredBlock.class);
		
		return list;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {		
		return true;
	}
	
	private class DistantFarmWorldListener extends WorldListener {
		public void onChunkLoad(ChunkLoadEvent event) {
			// Newly generated chunks cannot hold registered blocks, so growth is skipped for them.
			if (event.isNewChunk()) {
				return;
			}
			
			growChunk(event.getChunk());
		}

		public void onChunkUnload(ChunkUnloadEvent event) {
			// A cancelled unload leaves the chunk loaded, so the cache stays in place and nothing
			// is written.
			if (event.isCancelled()) {
				return;
			}
			
			updateAndUnloadChunk(event.getChunk());
		}
	}
}
