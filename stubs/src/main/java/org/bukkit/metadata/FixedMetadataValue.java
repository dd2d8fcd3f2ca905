/* Stand-in for the Bukkit API: a metadata value. */
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue
{
    /**
     * Keeps nothing; Bukkit's stores the value.
     */
    public FixedMetadataValue(JavaPlugin owner, Object value)
    {
    }
}
