// Stand-in for Bukkit's PluginDescriptionFile: a plug-in's name, main class and commands, read from plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> map;

	public PluginDescriptionFile(InputStream stream) { map = new Yaml().load(stream); }

	public String getName() { return (String) map.get("name"); }

	public String getMain() { return (String) map.get("main"); }

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands() { return (Map<String, Object>) map.get("commands"); }
}
