// Stand-in for the server's API: the base of a plug-in. Its database is the real Ebean over a real
// H2 file database in the plug-in's data folder, made when plugin.yml says "database: true".
package org.bukkit.plugin.java;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

import com.avaje.ebean.EbeanServer;
import com.avaje.ebean.EbeanServerFactory;
import com.avaje.ebean.config.DataSourceConfig;
import com.avaje.ebean.config.ServerConfig;
import com.avaje.ebeaninternal.api.SpiEbeanServer;
import com.avaje.ebeaninternal.server.ddl.DdlGenerator;
import com.avaje.ebeaninternal.server.lib.sql.DataSourceManager;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private EbeanServer database;

	/**
	 * Called by the server before onLoad.
	 */
	public final void initialize(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		if (description.isDatabaseEnabled()) {
			ServerConfig config = new ServerConfig();
			config.setName(description.getName());
			DataSourceConfig source = new DataSourceConfig();
			source.setDriver("org.h2.Driver");
			source.setUrl("jdbc:h2:" + new File(dataFolder, description.getName()).getAbsolutePath());
			source.setUsername("sa");
			source.setPassword("");
			// A pool of its own: Ebean's shared pools are kept by name, and each data folder keeps its
			// own database.
			config.setDataSource(new DataSourceManager().getDataSource(description.getName(), source));
			config.setClasses(getDatabaseClasses());
			config.setDefaultServer(false);
			config.setRegister(false);
			database = EbeanServerFactory.create(config);
		}
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public List<Class<?>> getDatabaseClasses() {
		return new ArrayList<Class<?>>();
	}

	public EbeanServer getDatabase() {
		return database;
	}

	/**
	 * Creates the tables of getDatabaseClasses.
	 */
	protected void installDDL() {
		DdlGenerator generator = ((SpiEbeanServer) database).getDdlGenerator();
		generator.runScript(false, generator.generateCreateDdl());
	}
}
