/*
 * Grows a stem plant in two phases: data steps from 0 up to 7, then each later grow call tries to
 * place a melon block on one random side. Readiness needs a light level of at least 9 above and
 * farmland below, and maturity means stage 7 with a melon already beside it.
 */
package me.talvilin.crafthook.distantfarm;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class GrowableMelon extends GrowableFarmlandPlant {

	/**
	 * Picks which of the four sides the melon tries on each call.
	 */
	private Random random = new Random();
	
	public GrowableMelon(Block block) {
		super(block);
	}

	@Override
	public boolean isMaxed() {
		if( this.block.getData() >= 7 ) {
			if( this.hasNeighborMelonBlock() ) { return true; }
		}
		
		return false;
	}

	@Override
	public boolean isReadyToGrow() {
		if( this.block.getRelative(BlockFace.UP).getLightLevel() >= 9 ) {
			if( this.isFarmland( this.block.getRelative(BlockFace.DOWN) ) ) {
				// At stage 7 the plant stays ready only while no melon is beside it and at least
				// one side is free, so it produces one melon at a time.
				if( this.block.getData() < 7 || (this.hasFreeMelonBlockLocation() && !this.hasNeighborMelonBlock()) ) {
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

			Block melon = null;
			
			// Only the randomly chosen side is tried; if it is blocked, the call returns false
			// even when another side is free. Example: with only the east side free, each call
			// succeeds with a chance of 1 in 4.
			switch( this.random.nextInt( 4 ) ) {
				case 0:
					melon = this.block.getRelative(BlockFace.NORTH);
					break;
				case 1:
					melon = this.block.getRelative(BlockFace.EAST);
					break;
				case 2:
					melon = this.block.getRelative(BlockFace.SOUTH);
					break;
				case 3:
					melon = this.block.getRelative(BlockFace.WEST);
					break;
			}
			
			if( melon.getType() == Material.AIR ) {
				Block down = melon.getRelative(BlockFace.DOWN);
				if( 
					this.isFarmland( down ) || 
					down.getType() == Material.DIRT || 
					down.getType() == Material.GRASS
				) {
					melon.setType( Material.MELON_BLOCK );
					// The ground under the new melon becomes dirt, even when it was farmland.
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
	
	private boolean hasNeighborMelonBlock() {
		if( this.block.getRelative(BlockFace.NORTH).getType() == Material.MELON_BLOCK ) { return true; }
		if( this.block.getRelative(BlockFace.EAST).getType() == Material.MELON_BLOCK ) { return true; }
		if( this.block.getRelative(BlockFace.SOUTH).getType() == Material.MELON_BLOCK ) { return true; }
		if( this.block.getRelative(BlockFace.WEST).getType() == Material.MELON_BLOCK ) { return true; }

		return false;
	}
	
	/**
	 * A side is free when it is air standing on farmland, dirt or grass; the sides are checked
	 * north, east, south, west, and the first match returns true.
	 */
	private boolean hasFreeMelonBlockLocation() {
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
