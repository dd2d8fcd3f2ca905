/* Stand-in for the Bukkit API: the server. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server
{
    /**
     * Bukkit's Server has no such public map.
     */
    public final Map<String, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }
}
