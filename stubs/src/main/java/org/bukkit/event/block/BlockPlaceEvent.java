// Stand-in for the server's API: a player has placed a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockPlaceEvent extends BlockEvent {
	public BlockPlaceEvent(Block block) {
		super(Type.BLOCK_PLACE, block);
	}
}
