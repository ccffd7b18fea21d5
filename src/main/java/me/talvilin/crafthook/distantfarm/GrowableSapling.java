/*
 * Grows a sapling in two steps and then replaces it with a generated tree. The first grow call
 * moves the data into the 8 to 11 range, and the second clears the block and asks the world to
 * generate a tree at its location. Success sets maxed; failure restores the sapling and clears
 * ready, so this instance never grows again.
 */
package me.talvilin.crafthook.distantfarm;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class GrowableSapling extends GrowableBlock {

	private boolean maxed = false;
	/**
	 * Starts true and only turns false after a failed tree generation; nothing sets it back.
	 */
	private boolean ready = true;
	
	public GrowableSapling( Block block ) {
		super( block );
	}
	
	@Override
	public boolean isMaxed() {
		return this.maxed;
	}

	@Override
	public boolean isReadyToGrow() {
		if( !this.ready ) { return false; }
		
		Block up = this.block.getRelative(BlockFace.UP);

		// Requires the five blocks straight above to be air, then a light level of at least 9 in
		// the block directly above.
		for( int i = 0; i < 5; ++i ) {
			if( up.getType() != Material.AIR ) {
				return false;
			}
			up = up.getRelative(BlockFace.UP);
		}
		
		if( this.block.getRelative(BlockFace.UP).getLightLevel() >= 9 ) {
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
		return 7;
	}

	@Override
	public boolean grow() {
		if( !this.isReadyToGrow() ) { return false; }
		
		int choice;
		boolean result = false; 
		byte data = this.block.getData();		

		// Data 0-3 is the sapling type; adding 8 marks the second growth stage, after which a tree is generated
		switch( data ) {
			case 0:
				this.block.setData( (byte) 8 );
				result = true;
				break;
			case 1:
				this.block.setData( (byte) 9 );
				result = true;
				break;
			case 2:
				this.block.setData( (byte) 10 );
				result = true;
				break;
			case 3:
				this.block.setData( (byte) 11 );
				result = true;
				break;
			// Stages 8 and 11 pick TREE or BIG_TREE with equal odds, 9 picks REDWOOD or
			// TALL_REDWOOD, and 10 always gives BIRCH.
			case 8:
				choice = new Random().nextInt(2);
				
				// The sapling is cleared first so the tree generator can use its spot; on failure
				// the original type and data are put back.
				this.block.setType(Material.AIR);

				if( choice == 0 ) {
					this.maxed = this.block.getWorld().generateTree( this.block.getLocation(), TreeType.TREE );
				}
				else {
					this.maxed = this.block.getWorld().generateTree( this.block.getLocation(), TreeType.BIG_TREE );
				}
				
				if( !this.maxed ) {
					this.block.setType(Material.SAPLING);
					this.block.setData(data);
					this.ready = false;
				}

				result = this.maxed;
				break;
			case 9:
				choice = new Random().nextInt(2);
				this.block.setType(Material.AIR);

				
				if( choice == 0 ) {
					this.maxed = this.block.getWorld().generateTree( this.block.getLocation(), TreeType.REDWOOD );
				}
				else {
					this.maxed = this.block.getWorld().generateTree( this.block.getLocation(), TreeType.TALL_REDWOOD );
				}
				
				if( !this.maxed ) {
					this.block.setType(Material.SAPLING);
					this.block.setData(data);
					this.ready = false;
				}

				result = this.maxed;
				break;
			case 10:
				this.block.setType(Material.AIR);

				this.maxed = this.block.getWorld().generateTree( this.block.getLocation(), TreeType.BIRCH );
				
				if( !this.maxed ) {
					this.block.setType(Material.SAPLING);
					this.block.setData(data);
					this.ready = false;
				}

				result = this.maxed;
				break;
			case 11:
				choice = new Random().nextInt(2);
				this.block.setType(Material.AIR);

				
				if( choice == 0 ) {
					this.maxed = this.block.getWorld().generateTree( this.block.getLocation(), TreeType.TREE );
				}
				else {
					this.maxed = this.block.getWorld().generateTree( this.block.getLocation(), TreeType.BIG_TREE );
				}
				
				if( !this.maxed ) {
					this.block.setType(Material.SAPLING);
					this.block.setData(data);
					this.ready = false;
				}

				result = this.maxed;
				break;
		}
		
		// Any other data value matches no case, so nothing changes and false is returned.
		return result;
	}
}
