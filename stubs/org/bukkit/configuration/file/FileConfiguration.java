// Stand-in of the Bukkit API (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;

/** Values under dotted paths; only a lookup without a default of its own falls back to the defaults. */
public abstract class FileConfiguration implements ConfigurationSection {
    protected final Map<String, Object> values;
    protected final Map<String, Object> defaults = new LinkedHashMap<>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    protected FileConfiguration(Map<String, Object> values) { this.values = values; }

    public FileConfigurationOptions options() { return options; }

    public abstract void save(File file) throws IOException;

    /** Only the keys directly under this section: no caller asks for deep ones. */
    @Override
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(values.keySet()); }

    public Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    public Object get(String path, Object def) {
        Object value = find(values, path);
        return value != null ? value : def;
    }

    public boolean contains(String path) { return get(path) != null; }

    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value != null ? value.toString() : null;
    }

    public int getInt(String path, int def) { return get(path, def) instanceof Number number ? number.intValue() : def; }
    public long getLong(String path) { return get(path) instanceof Number number ? number.longValue() : 0; }
    public boolean getBoolean(String path) { return get(path) instanceof Boolean value && value; }
    public boolean getBoolean(String path, boolean def) { return get(path, def) instanceof Boolean value ? value : def; }
    public List<?> getList(String path) { return get(path) instanceof List<?> list ? list : null; }
    public Location getLocation(String path) { return get(path) instanceof Location location ? location : null; }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        // Any non-null element becomes text, unlike Bukkit, which keeps only strings and primitive
        // wrappers.
        if (list != null) for (Object value : list) if (value != null) result.add(value.toString());
        return result;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        // The section is a new configuration over the stored map with no defaults, unlike Bukkit,
        // whose sections also read the root's defaults.
        return get(path) instanceof Map<?, ?> map ? new YamlConfiguration((Map<String, Object>) map) : null;
    }

    public void addDefault(String path, Object value) { put(defaults, path, value); }

    /** A null value removes the path. */
    public void set(String path, Object value) { put(values, path, value); }

    private static Object find(Map<String, Object> root, String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) return null;
            node = map.get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> root, String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(map.get(keys[i]) instanceof Map)) {
                if (value == null) return;
                map.put(keys[i], new LinkedHashMap<String, Object>());
            }
            map = (Map<String, Object>) map.get(keys[i]);
        }
        if (value == null) map.remove(keys[keys.length - 1]);
        else map.put(keys[keys.length - 1], value);
    }
}
