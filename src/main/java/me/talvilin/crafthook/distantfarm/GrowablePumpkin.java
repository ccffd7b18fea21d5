/*
 * Grows a stem plant that advances its data from 0 to 7 and then, on later calls, tries to set a
 * pumpkin on one random side. It is ready only with a light level of at least 9 above and farmland
 * below, and counts as maxed once it is at stage 7 with a pumpkin adjacent.
 */
package me.talvilin.crafthook.distantfarm;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class GrowablePumpkin extends GrowableFarmlandPlant {

	/**
	 * Source of the random side chosen in grow.
	 */
	private Random rand = new Random();
	
	public GrowablePumpkin(Block block) {
		super(block);
	}

	@Override
	public boolean isMaxed() {
		if( this.block.getData() >= 7 ) {
			if( this.hasNeighborPumpkinBlock() ) { return true; }
		}
		
		return false;
	}

	@Override
	public boolean isReadyToGrow() {
		if( this.block.getRelative(BlockFace.UP).getLightLevel() >= 9 ) {
			if( this.isFarmland( this.block.getRelative(BlockFace.DOWN) ) ) {
				// Past stage 7, readiness needs a free side and no pumpkin next to the plant yet,
				// so a second pumpkin waits until the first is gone.
				if( this.block.getData() < 7 || (this.hasFreePumpkinBlockLocation() && !this.hasNeighborPumpkinBlock()) ) {
					return true;
				}
			}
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
				
		if( this.block.getData() >= 7 ) {

			Block pumpkin = null;
			
			// A single random side is tried per call, and a blocked pick returns false without
			// trying the others, so with two free sides the chance per call is 2 in 4.
			switch( this.rand.nextInt( 4 ) ) {
				case 0:
					pumpkin = this.block.getRelative(BlockFace.NORTH);
					break;
				case 1:
					pumpkin = this.block.getRelative(BlockFace.EAST);
					break;
				case 2:
					pumpkin = this.block.getRelative(BlockFace.SOUTH);
					break;
				case 3:
					pumpkin = this.block.getRelative(BlockFace.WEST);
					break;
			}
			
			if( pumpkin.getType() == Material.AIR ) {
				Block down = pumpkin.getRelative(BlockFace.DOWN);
				if( 
					this.isFarmland( down ) || 
					down.getType() == Material.DIRT || 
					down.getType() == Material.GRASS
				) {
					pumpkin.setType( Material.PUMPKIN );
					// The soil under the new pumpkin is turned into dirt, even if it was farmland.
					down.setType( Material.DIRT );
				
					return true;
				}
			}
			
			return false;
		}
		else {
			this.block.setData( (byte) (this.block.getData() + 1) );
		}
		
		return true;
	}

	private boolean hasNeighborPumpkinBlock() {
		if( this.block.getRelative(BlockFace.NORTH).getType() == Material.PUMPKIN ) { return true; }
		if( this.block.getRelative(BlockFace.EAST).getType() == Material.PUMPKIN ) { return true; }
		if( this.block.getRelative(BlockFace.SOUTH).getType() == Material.PUMPKIN ) { return true; }
		if( this.block.getRelative(BlockFace.WEST).getType() == Material.PUMPKIN ) { return true; }
		
		return false;
	}

	/**
	 * Checks north, east, south and west in turn for air resting on farmland, dirt or grass, and
	 * returns on the first such side.
	 */
	private boolean hasFreePumpkinBlockLocation() {
		Block location;
		Block down;
		
		location = this.block.getRelative(BlockFace.NORTH);
		
		if( location.getType() == Material.AIR ) {
			down = location.getRelative(BlockFace.DOWN);
			if( 
				this.isFarmland( down ) || 
				down.getType() == Material.DIRT || 
				down.getType() == Material.GRASS
			) {
				return true;
			}
		}
		
		location = this.block.getRelative(BlockFace.EAST);
		
		if( location.getType() == Material.AIR ) {
			down = location.getRelative(BlockFace.DOWN);
			if( 
				this.isFarmland( down ) || 
				down.getType() == Material.DIRT || 
				down.getType() == Material.GRASS
			) {
				return true;
			}
		}
		
		location = this.block.getRelative(BlockFace.SOUTH);

		if( location.getType() == Material.AIR ) {
			down = location.getRelative(BlockFace.DOWN);
			if( 
				this.isFarmland( down ) || 
				down.getType() == Material.DIRT || 
				down.getType() == Material.GRASS
			) {
				return true;
			}
		}
		
		location = this.block.getRelative(BlockFace.WEST);
		
		if( location.getType() == Material.AIR ) {
			down = location.getRelative(BlockFace.DOWN);
			if( 
				this.isFarmland( down ) || 
				down.getType() == Material.DIRT || 
				down.getType() == Material.GRASS
			) {
				return true;
			}
		}
		
		return false;
	}
}
