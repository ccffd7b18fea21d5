/*
 * Base for crops on farmland: getGrowthRate scores the soil under and around the plant and halves
 * the score when plants of the same type crowd it, and calculateGrowRelation turns that rate into
 * a whole number cached for the object's life. Subclasses supply maturity and the growth step.
 */
package me.talvilin.crafthook.distantfarm;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public abstract class GrowableFarmlandPlant extends GrowableBlock {

	/**
	 * -1 marks the value as not yet computed; real values run from 3 (rate 10) to 26 (rate 1), so
	 * they never clash with it.
	 */
	private int growRelation = -1;
	
	public GrowableFarmlandPlant( Block block ) {
		super( block );
	}
	
	@Override
	public int calculateGrowRelation() {
		if( this.growRelation < 0 ) {
			// Example: hydrated soil below plus eight hydrated farmlands gives 4 + 6 = 10, and 25
			// / 10 + 1 = 3.5 floors to 3; a lone dry plot gives 2, and 13.5 floors to 13. Because
			// of the cache, later soil changes don't alter this value.
			this.growRelation = (int) Math.floor( 25 / this.getGrowthRate() + 1 );
		}
		return this.growRelation;
	}
	
	protected boolean isFarmland( Block block ) {		
		if( block.getType() == Material.SOIL ) {
			return true;
		}
		
		return false;
	}

	/**
	 * Hydrated means farmland with data above 0; anything that is not farmland counts as dry.
	 */
	protected boolean isHydrated( Block block ) {
		if( !this.isFarmland(block) ) { return false; }

		if( block.getData() > 0 ) { return true; }

		return false;
	}

	/**
	 * Scans the eight blocks surrounding the one under the plant, on that same layer, and counts
	 * farmland with data above 0, giving 0 to 8.
	 */
	protected int countHydratedFarmlandsBelow() {
		int count = 0;
		
		Block down = this.block.getRelative(BlockFace.DOWN);
		
		if( this.isFarmland(down.getRelative(BlockFace.NORTH)) ) {
			if( this.isHydrated(down.getRelative(BlockFace.NORTH)) ) {
				++count;
			}
		}
		if( this.isFarmland(down.getRelative(BlockFace.NORTH_EAST)) ) {
			if( this.isHydrated(down.getRelative(BlockFace.NORTH_EAST)) ) {
				++count;
			}
		}
		if( this.isFarmland(down.getRelative(BlockFace.EAST)) ) {
			if( this.isHydrated(down.getRelative(BlockFace.EAST)) ) {
				++count;
			}
		}
		if( this.isFarmland(down.getRelative(BlockFace.SOUTH_EAST)) ) {
			if( this.isHydrated(down.getRelative(BlockFace.SOUTH_EAST)) ) {
				++count;
			}
		}
		if( this.isFarmland(down.getRelative(BlockFace.SOUTH)) ) {
			if( this.isHydrated(down.getRelative(BlockFace.SOUTH)) ) {
				++count;
			}
		}
		if( this.isFarmland(down.getRelative(BlockFace.SOUTH_WEST)) ) {
			if( this.isHydrated(down.getRelative(BlockFace.SOUTH_WEST)) ) {
				++count;
			}
		}
		if( this.isFarmland(down.getRelative(BlockFace.WEST)) ) {
			if( this.isHydrated(down.getRelative(BlockFace.WEST)) ) {
				++count;
			}
		}
		if( this.isFarmland(down.getRelative(BlockFace.NORTH_WEST)) ) {
			if( this.isHydrated(down.getRelative(BlockFace.NORTH_WEST)) ) {
				++count;
			}
		}
		
		return count;
	}

	/**
	 * Uses the same ring but counts farmland with data 0; together with the hydrated count it
	 * never exceeds 8, and non-farmland adds to neither.
	 */
	protected int countDehydratedFarmlandsBelow() {
		int count = 0;
		
		Block down = this.block.getRelative(BlockFace.DOWN);
		
		if( this.isFarmland(down.getRelative(BlockFace.NORTH)) ) {
			if( !this.isHydrated(down.getRelative(BlockFace.NORTH)) ) {
				++count;
			}
		}
		if( this.isFarmland(down.getRelative(BlockFace.NORTH_EAST)) ) {
			if( !this.isHydrated(down.getRelative(BlockFace.NORTH_EAST)) ) {
				++count;
			}
		}
		if( this.isFarmland(down.getRelative(BlockFace.EAST)) ) {
			if( !this.isHydrated(down.getRelative(BlockFace.EAST)) ) {
				++count;
			}
		}
		if( this.isFarmland(down.getRelative(BlockFace.SOUTH_EAST)) ) {
			if( !this.isHydrated(down.getRelative(BlockFace.SOUTH_EAST)) ) {
				++count;
			}
		}
		if( this.isFarmland(down.getRelative(BlockFace.SOUTH)) ) {
			if( !this.isHydrated(down.getRelative(BlockFace.SOUTH)) ) {
				++count;
			}
		}
		if( this.isFarmland(down.getRelative(BlockFace.SOUTH_WEST)) ) {
			if( !this.isHydrated(down.getRelative(BlockFace.SOUTH_WEST)) ) {
				++count;
			}
		}
		if( this.isFarmland(down.getRelative(BlockFace.WEST)) ) {
			if( !this.isHydrated(down.getRelative(BlockFace.WEST)) ) {
				++count;
			}
		}
		if( this.isFarmland(down.getRelative(BlockFace.NORTH_WEST)) ) {
			if( !this.isHydrated(down.getRelative(BlockFace.NORTH_WEST)) ) {
				++count;
			}
		}
		
		return count;
	}
			
	/**
	 * These neighbour tests compare with the plant's own type, so only plants of the same kind
	 * count as crowding.
	 */
	protected boolean hasNeighborGrowableNorthOrSouth() {
		if( this.block.getRelative(BlockFace.NORTH).getType() == this.block.getType() ) { return true; }
		if( this.block.getRelative(BlockFace.SOUTH).getType() == this.block.getType() ) { return true; }

		return false;
	}

	protected boolean hasNeighborGrowableEastOrWest() {
		if( this.block.getRelative(BlockFace.EAST).getType() == this.block.getType() ) { return true; }
		if( this.block.getRelative(BlockFace.WEST).getType() == this.block.getType() ) { return true; }

		return false;
	}

	protected boolean hasNeighborGrowableDiagonally() {
		if( this.block.getRelative(BlockFace.NORTH_EAST).getType() == this.block.getType() ) { return true; }
		if( this.block.getRelative(BlockFace.SOUTH_EAST).getType() == this.block.getType() ) { return true; }
		if( this.block.getRelative(BlockFace.SOUTH_WEST).getType() == this.block.getType() ) { return true; }
		if( this.block.getRelative(BlockFace.NORTH_WEST).getType() == this.block.getType() ) { return true; }

		return false;
	}

	protected double getGrowthRate() {
		double growthRate = 0;
		
		// The base is 4 if the soil directly below is hydrated, else 2, including when that block
		// is not farmland at all.
		if( this.isHydrated( this.block.getRelative(BlockFace.DOWN) ) ) {
			growthRate = 4;
		}
		else {
			growthRate = 2;
		}
		
		growthRate += (0.75 * this.countHydratedFarmlandsBelow());
		
		growthRate += (0.25 * this.countDehydratedFarmlandsBelow());
		
		// Crowding halves the rate: same-type plants on both a north/south and an east/west side,
		// or on any diagonal. A single row with neighbours on one axis keeps the full rate;
		// halving 10 to 5 raises the relation from 3 to 6.
		if( (this.hasNeighborGrowableNorthOrSouth() && this.hasNeighborGrowableEastOrWest()) || this.hasNeighborGrowableDiagonally() ) {
			growthRate /= 2.0;
		}
		
		return growthRate;
	}
}
