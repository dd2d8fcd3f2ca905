/* Stand-in for the Bukkit API: a server with its online players and its plugin manager. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server
{
    public final Map<String, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }
}
