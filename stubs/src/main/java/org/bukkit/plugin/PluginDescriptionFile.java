// Stand-in for the server's API: a plug-in's plugin.yml, read as plain "key: value" lines.
package org.bukkit.plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class PluginDescriptionFile {
	private final Map<String, String> values = new HashMap<String, String>();

	/**
	 * A missing name, main or version gives null here, while Bukkit rejects such a file with
	 * InvalidDescriptionException.
	 */
	public PluginDescriptionFile(InputStream stream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
		for (String line; (line = reader.readLine()) != null; ) {
			String[] pair = line.split(":", 2);
			if (pair.length == 2) {
				values.put(pair[0].trim(), pair[1].trim());
			}
		}
	}

	public String getName() {
		return values.get("name");
	}

	public String getVersion() {
		return values.get("version");
	}

	public String getMain() {
		return values.get("main");
	}

	public boolean isDatabaseEnabled() {
		return "true".equals(values.get("database"));
	}
}
