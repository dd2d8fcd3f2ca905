/* Stand-in for the Bukkit API: a player, who prints and keeps each message. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender
{
    private final String name;
    private final Inventory inventory = new Inventory(36);
    public boolean op;
    public GameMode gameMode = GameMode.SURVIVAL;
    public final List<String> messages = new ArrayList<>();

    public Player(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public boolean isOp()
    {
        return op;
    }

    public GameMode getGameMode()
    {
        return gameMode;
    }

    public Inventory getInventory()
    {
        return inventory;
    }

    @Override
    public void sendMessage(String message)
    {
        // Keeps each message for tests to read, where Bukkit's Player only shows it in the
        // player's chat.
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }
}
