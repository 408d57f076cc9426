// Stand-in of the Bukkit API (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** YAML through SnakeYAML; a Location or an ItemStack is written as a map marked by its "==" key and read back. */
public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() { this(new LinkedHashMap<>()); }

    YamlConfiguration(Map<String, Object> values) { super(values); }

    /** A missing file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) return new YamlConfiguration();
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            // A read error is thrown here, unlike Bukkit, which logs it and returns an empty
            // configuration.
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(Reader reader) {
        // Malformed YAML throws too, where Bukkit logs it.
        Object root = fromYaml(new Yaml().load(reader));
        return root instanceof Map ? new YamlConfiguration((Map<String, Object>) root) : new YamlConfiguration();
    }

    @Override
    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(dumper).dump(toYaml(options().copyDefaults() ? merge(defaults, values) : values), writer);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> under, Map<String, Object> over) {
        Map<String, Object> result = new LinkedHashMap<>(under);
        over.forEach((key, value) -> result.put(key, value instanceof Map && result.get(key) instanceof Map
                ? merge((Map<String, Object>) result.get(key), (Map<String, Object>) value) : value));
        return result;
    }

    private static Object toYaml(Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Only world, x, y and z are kept, unlike Bukkit, which also stores yaw and pitch.
        if (value instanceof Location location) {
            map.put("==", "Location");
            map.put("world", location.getWorld().getName());
            map.put("x", location.getX());
            map.put("y", location.getY());
            map.put("z", location.getZ());
        } else if (value instanceof ItemStack item) {
            map.put("==", "ItemStack");
            map.put("type", item.getType().name());
            map.put("amount", item.getAmount());
        } else if (value instanceof Map<?, ?> values) {
            values.forEach((key, child) -> map.put(key.toString(), toYaml(child)));
        } else if (value instanceof List<?> list) {
            return list.stream().map(YamlConfiguration::toYaml).toList();
        } else {
            return value;
        }
        return map;
    }

    private static Object fromYaml(Object value) {
        if (value instanceof List<?> list) {
            List<Object> result = new ArrayList<>();
            for (Object child : list) result.add(fromYaml(child));
            return result;
        }
        if (!(value instanceof Map<?, ?> map)) return value;
        if ("Location".equals(map.get("=="))) {
            // An unknown world name gives a null world, unlike Bukkit, which throws.
            return new Location(Bukkit.getWorld((String) map.get("world")), number(map, "x"), number(map, "y"), number(map, "z"));
        }
        if ("ItemStack".equals(map.get("=="))) {
            return new ItemStack(Material.valueOf((String) map.get("type")), (int) number(map, "amount"));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, child) -> result.put(key.toString(), fromYaml(child)));
        return result;
    }

    private static double number(Map<?, ?> map, String key) { return ((Number) map.get(key)).doubleValue(); }
}
