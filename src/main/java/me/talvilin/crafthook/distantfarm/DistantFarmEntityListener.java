/*
 * Handles entity explosions by calling unregisterBlock on the DistantFarm instance given at
 * construction, for each destroyed block that passes both isSupportedPlant and isRegisteredBlock.
 */
package me.talvilin.crafthook.distantfarm;

import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityListener;

public class DistantFarmEntityListener extends EntityListener {

	private DistantFarm plugin;
	
	public DistantFarmEntityListener( DistantFarm plugin ) {
		this.plugin = plugin;
	}
	
    public void onEntityExplode( EntityExplodeEvent event ) {
        // A cancelled explosion destroys nothing, so registrations are left alone.
        if( event.isCancelled() ) { return; }

        for( int i = 0; i < event.blockList().size(); ++i ) { 

            Block block = event.blockList().get(i);
            
            if( this.plugin.isSupportedPlant( block ) ) {
                if( this.plugin.isRegisteredBlock( block ) ) {
                    
                	DistantFarm.logger.info( "Unregistering block due to explosion .." );

                    this.plugin.unregisterBlock( block );
                }
            }
        }
    }
    
}
