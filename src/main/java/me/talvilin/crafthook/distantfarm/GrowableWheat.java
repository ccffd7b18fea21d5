/*
 * Advances a wheat block by one data step per grow call, only while its data is below 7, the block
 * above has light level 9 or more and the block below passes isFarmland.
 */
package me.talvilin.crafthook.distantfarm;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class GrowableWheat
extends GrowableFarmlandPlant {

	public GrowableWheat(Block b)
	{
		super(b);
	}
	
	@Override
	public boolean isMaxed()
	{
		if (this.block.getData() >= 7)
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isReadyToGrow()
	{
		if (!this.isMaxed() && this.block.getRelative(BlockFace.UP).getLightLevel() >= 9 && this.isFarmland(this.block.getRelative(BlockFace.DOWN)))
		{
			return true;
		} else {
			return false;
		}
	}

	@Override
	/**
	 * Wheat is temporary.
	 */
	public boolean isTemporary() { return true; }

	@Override
	public boolean grow()
	{
		if (!this.isReadyToGrow())
		{
			return false;
		}
		// A block at data 6 goes to 7, after which isMaxed makes further grow calls return false.
		this.block.setData((byte) (1 + this.block.getData()));
		return true;
	}
}
