package me.talvilin.crafthook.distantfarm;

import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;

public class DistantFarmBlockListener extends BlockListener {

	private DistantFarm plugin;
	
	public DistantFarmBlockListener( DistantFarm plugin ) {
		this.plugin = plugin;
	}
	
    /**
     * Registers a placed plant; registerBlock passes over any other block.
     */
    public void onBlockPlace( BlockPlaceEvent event ) {
        if( event.isCancelled() ) { return; }

        this.plugin.registerBlock( event.getBlock() );
    }
    
    public void onBlockBreak( BlockBreakEvent event ) {
        if( event.isCancelled() ) { return; }

        this.plugin.unregisterBlock( event.getBlock() );
    }
    
    /**
     * A liquid that flows into a plant washes it away.
     */
    public void onBlockFromTo( BlockFromToEvent event ) {
        if( event.isCancelled() ) { return; }

        this.plugin.unregisterBlock( event.getToBlock() );
    }
    
}
