/*
 * An Ebean entity for the distantfarm_blocks table, made only of getters and setters. The tests
 * count its rows to check which plants a chunk unload or a server stop wrote. A row whose block
 * changed type while its chunk was unloaded must be gone after the next load and unload.
 */
package me.talvilin.crafthook.distantfarm.database;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The stored row of a registered plant block, in world coordinates.
 */
@Entity
@Table(name = "distantfarm_blocks")
public class DBRegisteredBlock {
	@Id
	private int id;
	
	/**
	 * The block's type id.
	 */
	private int type;
	private String world;
	private int x;
	private int y;
	private int z;
	
	public int getId() {
		return this.id;
	}
	
	public void setId( int id ) {
		this.id = id;
	}
	
	public int getType() {
		return this.type;
	}
	
	public void setType( int type ) {
		this.type = type;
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
	
	public int getY() {
		return this.y;
	}
	
	public void setY( int y ) {
		this.y = y;
	}
	
	public int getZ() {
		return this.z;
	}
	
	public void setZ( int z ) {
		this.z = z;
	}
}
