// Stand-in for the server's API: the worlds and the plug-in manager.
package org.bukkit;

import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.PluginManager;

public class Server {
	private final List<World> worlds;
	private final PluginManager pluginManager = new PluginManager();

	/**
	 * Worlds stay fixed in this stub, while Bukkit's Server can add more through createWorld.
	 */
	public Server(World... worlds) {
		this.worlds = Arrays.asList(worlds);
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
