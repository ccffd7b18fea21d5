package me.talvilin.crafthook.distantfarm.database;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The stored row of a chunk that holds registered blocks, with the time it was last unloaded.
 */
@Entity
@Table(name = "distantfarm_chunks")
public class DBRegisteredChunk {
	@Id
	private int id;
	private String world;
	private int x;
	private int z;
	
	/**
	 * Seconds since the epoch; 0 once the chunk has been grown.
	 */
	private int unloadTime;
	
	public int getId() {
		return this.id;
	}
	
	public void setId( int id ) {
		this.id = id;
	}
	
	public String getWorld() {
		return this.world;
	}
	
	public void setWorld( String world ) {
		this.world = world;
	}
	
	public int getX() {
		return this.x;
	}
	
	public void setX( int x ) {
		this.x = x;
	}
	
	public int getZ() {
		return this.z;
	}
	
	public void setZ( int z ) {
		this.z = z;
	}
	
	public int getUnloadTime() {
		return this.unloadTime;
	}
	
	public void setUnloadTime( int unloadTime ) {
		this.unloadTime = unloadTime;
	}
}
