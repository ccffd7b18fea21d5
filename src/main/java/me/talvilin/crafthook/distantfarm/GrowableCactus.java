/*
 * Grows a stacked plant one counter step per call, adding a block on top of the stack until
 * getGrowableHeight reaches 3; it never counts as temporary.
 */
package me.talvilin.crafthook.distantfarm;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class GrowableCactus extends GrowableThreBlockPlant {

	public GrowableCactus(Block block) {
		super(block);
	}

	@Override
	public boolean isMaxed() {
		if( this.getGrowableHeight() >= 3 ) { return true; }
		
		return false;
	}

	@Override
	public boolean isReadyToGrow() {		
		if( this.isMaxed() ) { return false; }
		
		if( this.getHighestGrowableBlock().getRelative(BlockFace.UP).getType() == Material.AIR ) {
			return true;
		}
		
		return false;
	}

	@Override
	public boolean isTemporary() {
		return false;
	}

	@Override
	public boolean grow() {
		if( !this.isReadyToGrow() ) { return false; }

		// The counter lives in the base block's data: calls 1 to 15 raise it from 0 to 15, and the
		// 16th places the new block and resets it, so one block appears per 16 calls.
		if( this.block.getData() >= 15 ) {
			this.getHighestGrowableBlock().getRelative(BlockFace.UP).setType( this.block.getType() );
			this.block.setData( (byte) 0 );
		}
		else {
			this.block.setData( (byte) (this.block.getData() + 1) );
		}
		
		return true;
	}
}
