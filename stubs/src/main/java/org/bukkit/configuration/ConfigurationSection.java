/* Stand-in for the Bukkit API: a plugin's YAML config. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationSection
{
    private final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values)
    {
        this.values = values;
    }

    public Map<String, Object> getValues(boolean deep)
    {
        // The deep flag is ignored, and nested sections come back as plain maps, unlike Bukkit,
        // whose deep view also lists each nested path with its value.
        return new LinkedHashMap<>(values);
    }

    private Object get(String path)
    {
        Object value = values;
        for (String key : path.split("\\."))
        {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    // False when absent.
    public boolean getBoolean(String path)
    {
        return Boolean.TRUE.equals(get(path));
    }

    // Null when absent.
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path)
    {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }
}
