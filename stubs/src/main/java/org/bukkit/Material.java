/* Stand-in for the Bukkit API: a few materials. */
package org.bukkit;

public enum Material
{
    BEDROCK, DIRT, STONE, CHEST, DIAMOND_BLOCK, GOLD_BLOCK, IRON_BLOCK, EMERALD_BLOCK;

    // The exact name, else null.
    public static Material getMaterial(String name)
    {
        for (Material material : values())
        {
            if (material.name().equals(name))
            {
                return material;
            }
        }
        return null;
    }

    // Any case, and a space or dash for an underscore.
    public static Material matchMaterial(String name)
    {
        // Bukkit removes dashes; this stub underscores them.
        return getMaterial(name.toUpperCase().replaceAll("[ -]", "_"));
    }
}
