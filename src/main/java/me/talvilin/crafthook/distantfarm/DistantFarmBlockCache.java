/*
 * Wraps one DBRegisteredBlock record with two flags, modified and removed, so callers can tell
 * which cached entries changed or were dropped. Only the constructors, setType and markForRemoval
 * change these private flags, and nothing here clears modified once it is set.
 */
package me.talvilin.crafthook.distantfarm;

import me.talvilin.crafthook.distantfarm.database.DBRegisteredBlock;

public class DistantFarmBlockCache {
	private DBRegisteredBlock block;
	private boolean modified = false;
	private boolean removed = false;

	public DistantFarmBlockCache( DBRegisteredBlock block ) {
		this.block = block;
	}
	
	/**
	 * Builds a record with no stored counterpart yet, so it starts out as modified.
	 */
	public DistantFarmBlockCache( int type, String world, int x, int y, int z ) {
		this.block = new DBRegisteredBlock();
		this.block.setType( type );
		this.block.setWorld( world );
		this.block.setX( x );
		this.block.setY( y );
		this.block.setZ( z );
		this.modified = true;
	}
	
	/**
	 * Hands out the wrapped record itself; changes made on it directly leave both flags untouched.
	 */
	public DBRegisteredBlock getDatabaseItem() {
		return this.block;
	}
	
	public int getType() {
		return this.block.getType();
	}
	
	/**
	 * Setting a type also revives an entry that was marked for removal.
	 */
	public void setType( int type ) {
		this.block.setType( type );
		this.modified = true;
		this.removed = false;
	}
	
	public String getWorld() {
		return this.block.getWorld();
	}
	
	public int getX() {
		return this.block.getX();
	}
	
	public int getY() {
		return this.block.getY();
	}
	
	public int getZ() {
		return this.block.getZ();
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
