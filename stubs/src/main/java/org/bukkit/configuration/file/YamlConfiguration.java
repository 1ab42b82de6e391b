// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String dump = new Yaml(options).dump(map);
		return dump.equals("{}\n") ? "" : dump;
	}

	/**
	 * A missing file gives an empty configuration; one that can't be read is logged and gives
	 * what was read.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if(!file.exists()) return config;
		try(Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
			config.load(reader);
		} catch(Exception e) {
			Bukkit.getServer().getLogger().log(Level.SEVERE, "Cannot load " + file, e);
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		config.load(reader);
		return config;
	}

	private void load(Reader reader) {
		Object root = new Yaml().load(reader);
		if(root instanceof Map) map = keysToStrings((Map<?, ?>) root);
	}

	// Bukkit keeps every key as a string: "1:" under signs.lines is read back as signs.lines.1.
	private static Map<String, Object> keysToStrings(Map<?, ?> in) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for(Map.Entry<?, ?> e : in.entrySet()) {
			Object value = e.getValue() instanceof Map ? keysToStrings((Map<?, ?>) e.getValue()) : e.getValue();
			out.put(String.valueOf(e.getKey()), value);
		}
		return out;
	}
}
