/*
 * Abstract base that holds the Block a plant occupies; subclasses decide maturity, readiness,
 * temporariness, grow relation and one growth step.
 */
package me.talvilin.crafthook.distantfarm;

import org.bukkit.block.Block;

public abstract class GrowableBlock {

	protected Block block;
	
	public GrowableBlock( Block block ) {
		this.block = block;
	}
	
	public Block getBlock() {
		return this.block;
	}
	
	public abstract boolean isMaxed();
	public abstract boolean isReadyToGrow();
	public abstract boolean isTemporary();
	public abstract int calculateGrowRelation();
	public abstract boolean grow();
}
