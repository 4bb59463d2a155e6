// Stand-in for Bukkit's FileConfiguration: whole keys and their values, with defaults, saved as YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	/**
	 * Keys are flat strings here, and the getters never fall back to the defaults; Bukkit splits
	 * dotted paths into sections and reads unset keys from the defaults.
	 */
	final Map<String, Object> values = new LinkedHashMap<>();
	private FileConfiguration defaults;

	public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

	/** The options are kept on the configuration itself. */
	public FileConfiguration options() { return this; }

	/** Copies each default whose key the loaded values lack. */
	public FileConfiguration copyDefaults(boolean value) {
		if (value && defaults != null) {
			defaults.values.forEach(values::putIfAbsent);
		}
		return this;
	}

	public boolean contains(String path) { return values.containsKey(path); }

	public String getString(String path) { return getString(path, null); }

	public String getString(String path, String def) {
		final Object value = values.get(path);
		return value == null ? def : value.toString();
	}

	public int getInt(String path, int def) {
		final Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public double getDouble(String path) {
		final Object value = values.get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }

	@SuppressWarnings("unchecked")
	public ItemStack getItemStack(String path) { return ItemStack.deserialize((Map<String, Object>) values.get(path)); }

	public void set(String path, Object value) {
		values.put(path, value instanceof ItemStack ? ((ItemStack) value).serialize() : value);
	}

	public void save(File file) throws IOException {
		final DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.write(file.toPath(), new Yaml(options).dump(values).getBytes(StandardCharsets.UTF_8));
	}
}
