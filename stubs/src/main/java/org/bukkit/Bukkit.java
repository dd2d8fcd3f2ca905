/* Stand-in for the Bukkit API: the running server. */
package org.bukkit;

import org.bukkit.entity.Player;

public class Bukkit
{
    public static Server server;

    /**
     * Case-sensitive here; Bukkit's getPlayerExact ignores case.
     */
    public static Player getPlayerExact(String name)
    {
        return server.players.get(name);
    }
}
