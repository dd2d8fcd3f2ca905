/* Stand-in for the Bukkit API: a command block as a command's sender. */
package org.bukkit.command;

public interface BlockCommandSender extends CommandSender
{
}
