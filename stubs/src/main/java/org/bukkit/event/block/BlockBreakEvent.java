// Stand-in for the server's API: a player has broken a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockBreakEvent extends BlockEvent {
	public BlockBreakEvent(Block block) {
		super(Type.BLOCK_BREAK, block);
	}
}
