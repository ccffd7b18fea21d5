package me.talvilin.crafthook.distantfarm;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/**
 * Abstract class representing a tall plant that grows on top of other blocks under other blocks (if borked).
 */
public abstract class GrowableThreBlockPlant
extends GrowableBlock
{
	public GrowableThreBlockPlant(Block b)
	{
		super(b);
	}

	/**
	 * All blocks that tall plants include have a grow relation of 0.
	 */
	@Override
	public int calculateGrowRelation() { return 0; }
	
	/**
	 * Get the lowermost bottommost possibly growable block.
	 */
	protected Block getLowestGrowableBlock()
	{
		Block b = block;
		// Walks down while the block below has the same material as this block, so a column of one
		// plant type counts as one plant whatever its data values.
		while (b.getRelative(BlockFace.DOWN).getType() == this.block.getType())
		{
			b = b.getRelative(BlockFace.DOWN);
		}
		return b;
	}

	/**
	 * Get the highmost topmost possibly growable block.
	 */
	protected Block getHighestGrowableBlock()
	{
		Block b = block;
		// Mirrors the downward walk; returns this block itself when the block above differs.
		while (b.getRelative(BlockFace.UP).getType() == this.block.getType())
		{
			b = b.getRelative(BlockFace.UP);
		}
		return b;
	}
	
	/**
	 * Return the total height from the lowermost block up to the highmost block of this (growing) plant.
	 * Expects this block to be growable.
	 * If this is the only block in this plant, returns 1.
	 * @return Total height of this plant.
	 */
	protected int getGrowableHeight()
	{
		// Counts upward from the bottom, not from this block, so every block of the same column
		// reports the same height.
		Block b = getLowestGrowableBlock();
		// The bottom block counts itself: a three-block column starts at 1 and increments twice to
		// give 3.
		int h = 1;
		while (b.getRelative(BlockFace.UP).getType() == this.block.getType())
		{
			b = b.getRelative(BlockFace.UP);
			h++;
		}
		return h;
	}
}
