/*
 * Grows a plant one data step per call up to 3, only in a world whose environment is NETHER; it
 * counts as temporary and uses a fixed grow relation of 15.
 */
package me.talvilin.crafthook.distantfarm;

import org.bukkit.World;
import org.bukkit.block.Block;

public class GrowableNetherWarts extends GrowableBlock {

	public GrowableNetherWarts(Block block) {
		super(block);
	}

	@Override
	public boolean isMaxed() {
		if( this.block.getData() >= 3 ) {
			return true;
		}
		
		return false;
	}

	@Override
	public boolean isReadyToGrow() {
		if( this.isMaxed() ) { return false; }

		if( this.block.getWorld().getEnvironment() == World.Environment.NETHER ) {
			return true;
		}
		
		return false;
	}

	@Override
	public boolean isTemporary() {
		return true;
	}
	
	@Override
	public int calculateGrowRelation() {
		return 15;
	}

	@Override
	public boolean grow() {
		if( !this.isReadyToGrow() ) { return false; }
		
		this.block.setData( (byte) (this.block.getData() + 1) );
		
		return true;
	}

}
