/* Stand-in for the Bukkit API: a player's game mode is about to change. */
package org.bukkit.event.player;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerGameModeChangeEvent extends Event
{
    private final GameMode newGameMode;

    public PlayerGameModeChangeEvent(Player player, GameMode newGameMode)
    {
        super(player);
        this.newGameMode = newGameMode;
    }

    public GameMode getNewGameMode()
    {
        return newGameMode;
    }
}
