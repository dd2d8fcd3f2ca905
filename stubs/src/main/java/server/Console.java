/* Stand-in for a Minecraft server's console: it loads a plugin jar and plays one action a line. */
package server;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.jar.JarFile;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console
{
    private static final Server server = new Server();

    public static void main(String[] args) throws Exception
    {
        JarFile jar = new JarFile(args[0]);
        Map<String, String> description = new Yaml().load(jar.getInputStream(jar.getEntry("plugin.yml")));
        URL[] path = {new File(args[0]).toURI().toURL()};
        Class<?> main = new URLClassLoader(path, Console.class.getClassLoader()).loadClass(description.get("main"));
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        Bukkit.server = server;
        plugin.init(new File("plugins", description.get("name")));
        plugin.onEnable();

        Map<List<String>, Block> world = new HashMap<>();
        CommandSender console = System.out::println;
        BlockCommandSender commandBlock = System.out::println;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine())
        {
            String[] w = line.trim().split(" +");
            Inventory inventory;
            switch (w[0])
            {
                case "op":
                    player(w[1]).op = true;
                    break;
                case "gamemode":
                    GameMode mode = GameMode.valueOf(w[1].toUpperCase());
                    cancelled(new PlayerGameModeChangeEvent(player(w[2]), mode));
                    // The mode is set even when a handler cancelled the event; a real server keeps
                    // the old mode then.
                    player(w[2]).gameMode = mode;
                    break;
                case "give":
                    inventory = player(w[1]).getInventory();
                    // With no empty slot, firstEmpty gives -1 and setItem throws, whereas a
                    // vanilla give drops the items at the player.
                    inventory.setItem(inventory.firstEmpty(), new ItemStack(Material.matchMaterial(w[2]), Integer.parseInt(w[3])));
                    break;
                case "inv":
                    inventory = player(w[1]).getInventory();
                    for (int i = 0; i < inventory.getSize(); i++)
                    {
                        if (inventory.getItem(i) != null)
                        {
                            System.out.println(i + ": " + inventory.getItem(i));
                        }
                    }
                    break;
                case "place":
                    world.put(at(w), new Block(Material.matchMaterial(w[5])));
                    if (cancelled(new BlockPlaceEvent(world.get(at(w)), player(w[1]))))
                    {
                        world.remove(at(w));
                    }
                    break;
                case "break":
                    if (!cancelled(new BlockBreakEvent(world.get(at(w)), player(w[1]))))
                    {
                        world.remove(at(w));
                    }
                    break;
                case "drop":
                    cancelled(new PlayerDropItemEvent(player(w[1])));
                    break;
                case "open":
                    cancelled(new InventoryOpenEvent(player(w[1])));
                    break;
                case "cmdblock":
                    plugin.onCommand(commandBlock, new Command(w[1]), w[1], Arrays.copyOfRange(w, 2, w.length));
                    break;
                default:
                    if (!plugin.onCommand(console, new Command(w[0]), w[0], Arrays.copyOfRange(w, 1, w.length)))
                    {
                        System.out.println("Unknown command");
                    }
            }
        }
        plugin.onDisable();
    }

    // A player comes online, in survival, the first time a line names them.
    private static Player player(String name)
    {
        return server.players.computeIfAbsent(name, Player::new);
    }

    private static List<String> at(String[] w)
    {
        return Arrays.asList(w).subList(2, 5);
    }

    private static boolean cancelled(Event event) throws Exception
    {
        server.getPluginManager().callEvent(event);
        if (event.isCancelled())
        {
            System.out.println("Cancelled.");
        }
        return event.isCancelled();
    }
}
