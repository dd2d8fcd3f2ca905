/* Stand-in for the Bukkit API: a block, which keeps its metadata. */
package org.bukkit.block;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.metadata.FixedMetadataValue;

public class Block
{
    private final Material type;
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();

    public Block(Material type)
    {
        this.type = type;
    }

    public Material getType()
    {
        return type;
    }

    public void setMetadata(String key, FixedMetadataValue value)
    {
        // Keyed by name only; Bukkit keeps one value per owning plugin.
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key)
    {
        return metadata.containsKey(key);
    }
}
