/*
 * Wraps one DBRegisteredChunk, keyed by world and x/z, with modified and removed flags alongside
 * its unload time. Only the new-chunk constructor, setUnloadTime and markForRemoval change those
 * flags.
 */
package me.talvilin.crafthook.distantfarm;

import me.talvilin.crafthook.distantfarm.database.DBRegisteredChunk;

public class DistantFarmChunkCache {
	private DBRegisteredChunk chunk;
	private boolean modified = false;
	private boolean removed = false;

	public DistantFarmChunkCache( DBRegisteredChunk chunk ) {
		this.chunk = chunk;
	}
	
	public DistantFarmChunkCache( String world, int x, int z ) {
		this.chunk = new DBRegisteredChunk();
		this.chunk.setWorld( world );
		this.chunk.setX( x );
		this.chunk.setZ( z );
		this.modified = true;
	}
	
	public DBRegisteredChunk getDatabaseItem() {
		return this.chunk;
	}
	
	public String getWorld() {
		return this.chunk.getWorld();
	}
	
	public int getX() {
		return this.chunk.getX();
	}
	
	public int getZ() {
		return this.chunk.getZ();
	}
	
	public int getUnloadTime() {
		return this.chunk.getUnloadTime();
	}
	
	/**
	 * Any unload-time update marks the entry changed and cancels a pending removal, even when the
	 * value stays the same.
	 */
	public void setUnloadTime( int unloadTime ) {
		this.chunk.setUnloadTime( unloadTime );
		this.modified = true;
		this.removed = false;
	}
	
	public boolean isModified() {
		return this.modified;
	}
	
	public boolean isRemoved() {
		return this.removed;
	}
	
	public void markForRemoval() {
		this.removed = true;
	}
}
