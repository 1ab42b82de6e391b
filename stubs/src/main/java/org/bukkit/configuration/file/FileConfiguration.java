// Stand-in for the Bukkit server API (Spigot 1.8.8): only what QuadeNo and the console server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values kept in nested maps under dotted paths. The getters without a default fall back to the
 * defaults configuration; those with one don't, as in Bukkit.
 */
public abstract class FileConfiguration {
	protected Map<String, Object> map = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;

	public abstract String saveToString();

	public void save(File file) throws IOException {
		if(file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public Object get(String path) {
		Object value = get(path, null);
		return value != null || defaults == null ? value : defaults.get(path, null);
	}

	/**
	 * A path that ends on nested keys returns the plain Map stored there, where Bukkit returns a
	 * ConfigurationSection.
	 */
	public Object get(String path, Object def) {
		Object node = map;
		for(String key : path.split("\\.")) {
			if(!(node instanceof Map)) return def;
			node = ((Map<?, ?>) node).get(key);
			if(node == null) return def;
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> node = map;
		for(int i = 0; i < keys.length - 1; i++) {
			Object child = node.get(keys[i]);
			if(!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				node.put(keys[i], child);
			}
			node = (Map<String, Object>) child;
		}
		if(value == null) node.remove(keys[keys.length - 1]);
		else node.put(keys[keys.length - 1], value);
	}

	private Object getDefault(String path) {
		return defaults == null ? null : defaults.get(path, null);
	}

	private Number defaultNumber(String path) {
		Object def = getDefault(path);
		return def instanceof Number ? (Number) def : 0;
	}

	public String getString(String path) {
		Object def = getDefault(path);
		return getString(path, def == null ? null : def.toString());
	}

	public String getString(String path, String def) {
		Object value = get(path, def);
		return value == null ? def : value.toString();
	}

	public int getInt(String path) {
		return getInt(path, defaultNumber(path).intValue());
	}

	public int getInt(String path, int def) {
		Object value = get(path, def);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public long getLong(String path) {
		return getLong(path, defaultNumber(path).longValue());
	}

	public long getLong(String path, long def) {
		Object value = get(path, def);
		return value instanceof Number ? ((Number) value).longValue() : def;
	}

	public double getDouble(String path) {
		return getDouble(path, defaultNumber(path).doubleValue());
	}

	public double getDouble(String path, double def) {
		Object value = get(path, def);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, Boolean.TRUE.equals(getDefault(path)));
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path, def);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public List<String> getStringList(String path) {
		Object value = get(path);
		List<String> result = new ArrayList<String>();
		if(value instanceof List) {
			for(Object o : (List<?>) value) {
				if(o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character)
					result.add(String.valueOf(o));
			}
		}
		return result;
	}
}
