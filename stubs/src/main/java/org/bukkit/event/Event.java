/* Stand-in for the Bukkit API: a player's event. */
package org.bukkit.event;

import org.bukkit.entity.Player;

public class Event
{
    private final Player player;
    private boolean cancelled;

    public Event(Player player)
    {
        this.player = player;
    }

    public Player getPlayer()
    {
        return player;
    }

    /**
     * Every event here can be cancelled, unlike Bukkit's base Event.
     */
    public boolean isCancelled()
    {
        return cancelled;
    }

    public void setCancelled(boolean cancel)
    {
        cancelled = cancel;
    }
}
