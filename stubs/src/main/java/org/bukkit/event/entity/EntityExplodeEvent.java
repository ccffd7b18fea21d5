// Stand-in for the server's API: an explosion is about to destroy the blocks of its list;
// cancellable.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class EntityExplodeEvent extends Event {
	private final List<Block> blocks;

	public EntityExplodeEvent(List<Block> blocks) {
		super(Type.ENTITY_EXPLODE);
		this.blocks = blocks;
	}

	public List<Block> blockList() {
		return blocks;
	}
}
