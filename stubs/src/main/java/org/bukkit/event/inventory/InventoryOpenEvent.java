/* Stand-in for the Bukkit API: a player opens an inventory, such as a chest. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class InventoryOpenEvent extends Event
{
    public InventoryOpenEvent(Player player)
    {
        super(player);
    }
}
