// Stand-in for the server's API: registers listeners and calls them for their events.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.event.world.WorldListener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Registration(Event.Type type, Listener listener, Event.Priority priority) {
	}

	private final List<Registration> registrations = new ArrayList<Registration>();

	/**
	 * The plugin argument is ignored here, whereas Bukkit keeps each listener with its plug-in.
	 */
	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, JavaPlugin plugin) {
		registrations.add(new Registration(type, listener, priority));
		registrations.sort(Comparator.comparing(Registration::priority));
	}

	/**
	 * Calls the listeners registered for the event's type, from the Lowest priority to the Highest.
	 */
	public void callEvent(Event event) {
		// A listener's exception stops this loop and reaches the caller, while Bukkit logs it and
		// calls the next listener.
		for (Registration registration : registrations) {
			if (registration.type() != event.getType()) {
				continue;
			}
			Listener listener = registration.listener();
			switch (event.getType()) {
				case CHUNK_LOAD:
					((WorldListener) listener).onChunkLoad((ChunkLoadEvent) event);
					break;
				case CHUNK_UNLOAD:
					((WorldListener) listener).onChunkUnload((ChunkUnloadEvent) event);
					break;
				case BLOCK_PLACE:
					((BlockListener) listener).onBlockPlace((BlockPlaceEvent) event);
					break;
				case BLOCK_BREAK:
					((BlockListener) listener).onBlockBreak((BlockBreakEvent) event);
					break;
				case BLOCK_FROMTO:
					((BlockListener) listener).onBlockFromTo((BlockFromToEvent) event);
					break;
				case ENTITY_EXPLODE:
					((EntityListener) listener).onEntityExplode((EntityExplodeEvent) event);
					break;
			}
		}
	}
}
