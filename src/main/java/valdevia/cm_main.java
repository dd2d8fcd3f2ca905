/*
 * Enforces creative-mode limits for a Bukkit server. Event handlers check ten op/non-op flags that
 * loadConfig caches from the config file: chest opening, dropping items, bedrock placing and
 * breaking, and inventory keeping. Blocks from the valuables list that are placed in creative are
 * tagged with "creative" metadata, and non-creative non-ops can't break them. When inventories
 * aren't kept, a survival inventory goes into a row of savedInventories on the switch to creative,
 * and its row index is stored under the player's name in inventories. The switch back to survival
 * restores the items, frees the row and removes the name.
 */
package valdevia;

import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class cm_main extends JavaPlugin implements Listener{

    //List of the players with there inventories (To prevent that players items get deleted
    //When switching of gamemode.
    private HashMap<String,Integer> inventories = new HashMap<String,Integer>();
    
    //Data from the config
    private HashMap<String,Boolean> config = new HashMap<String,Boolean>();
    
    //List of the blocks that are considered valuable when placed in creative gamemode
    private HashMap<String,Object> valuables = new HashMap<String,Object>();
    //The inventories
    private ItemStack savedInventories[][] = new ItemStack[1000][40];
    
    //Chatcolor for plugin commands.
    private ChatColor cmds = ChatColor.GREEN;
    
    @Override
    public void onEnable()
    {
        this.getServer().getPluginManager().registerEvents(this, this);
        // Writes the bundled config only when no file exists, so the "Valuables" and "Config"
        // sections can be read by the two loads below.
        saveDefaultConfig();
        // Passes false because the config was just read, so no reload from disk is needed.
        this.loadValuables(false);
        this.loadConfig(false);
    }
    
    @Override
    public void onDisable()
    {
        saveConfig();
    }
    
        /*
     * Tries to open a chest in creative.
     */
    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent evt)
    {
        if(evt.getPlayer().getGameMode() == GameMode.CREATIVE)
        {
            if(evt.getPlayer().isOp())
            {
                if(!config.get("OpenChests_ops"))
                {
                    Bukkit.getPlayerExact(evt.getPlayer().getName()).sendMessage(cmds + "You can't open chests in creative mode.");
                    evt.setCancelled(true);
                }
            }
            else
            {
                if(!config.get("OpenChests_players"))
                {
                    Bukkit.getPlayerExact(evt.getPlayer().getName()).sendMessage(cmds + "You can't open chests in creative mode.");
                    evt.setCancelled(true);
                }
            }
        }
    }
    
    @EventHandler
    public void onPlayerGameModeChange(PlayerGameModeChangeEvent evt)
    {
        // Tells the player whether a saved row exists, before this change is handled.
        evt.getPlayer().sendMessage(cmds + "Contains?: " + inventories.containsKey(evt.getPlayer().getName()));
        
        // During the event getGameMode still returns the old mode, so only a direct
        // survival-to-creative switch saves items. A switch from adventure doesn't.
        if(evt.getNewGameMode() == GameMode.CREATIVE && evt.getPlayer().getGameMode().equals(GameMode.SURVIVAL))
        {
            if(evt.getPlayer().isOp())
            {
                if(!config.get("KeepInventory_ops"))
                {
                    int slot = firstFree();
                    evt.getPlayer().sendMessage(cmds + "First slot free is...." + slot);
                    // The name is mapped to the row before the copy. This also keeps firstFree
                    // from offering the same row to someone else.
                    inventories.put(evt.getPlayer().getName(),slot);
                    saveInventory(evt.getPlayer().getInventory(), slot);    
                }
            }
            else
            {
                if(!config.get("KeepInventory_players"))
                {
                    int slot = firstFree();
                    inventories.put(evt.getPlayer().getName(),slot);
                    saveInventory(evt.getPlayer().getInventory(), slot);
                }
            }
           
        }
        else if(evt.getNewGameMode() == GameMode.SURVIVAL)
        {
            // Any new survival mode restores, whatever the old mode was. If the keep flag was
            // turned on after the save, the entry and its row stay in place.
            if(inventories.containsKey(evt.getPlayer().getName()))
            {
                if(evt.getPlayer().isOp())
                {
                    if(!config.get("KeepInventory_ops"))
                    {
                        // The inventory is cleared first because loadIventory only writes slots
                        // that were filled when saved. Without the clear, creative items in those
                        // other slots would stay.
                        evt.getPlayer().getInventory().clear();
                        loadIventory(evt.getPlayer());
                    }
                }
                else
                {
                    if(!config.get("KeepInventory_players"))
                    {
                        evt.getPlayer().getInventory().clear();
                        loadIventory(evt.getPlayer());
                    }
                }
            }
        }
    }
    
    /*
     * Prevents a player that is in creative
     * to drop items
     */
    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent evt)
    {
        if(evt.getPlayer().getGameMode() == GameMode.CREATIVE)
        {
            if(evt.getPlayer().isOp())
            {
                if(!config.get("Drop_ops"))
                {
                    evt.getPlayer().sendMessage(cmds + "You can't drop items in creative.");
                    evt.setCancelled(true);
                }
            }
            else
            {
                if(!config.get("Drop_players"))
                {
                    evt.getPlayer().sendMessage(cmds + "You can't drop items in creative.");
                    evt.setCancelled(true);
                }
            }
        }
    }
    
    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent evt)
    {
        
        // Bedrock is checked in every game mode. Because of the else-if, bedrock is never tagged
        // as a creative valuable.
        if(evt.getBlockPlaced().getType().equals(Material.BEDROCK))
        {
            if(evt.getPlayer().isOp())
            {
                // A true flag allows the action. A false one cancels it and tells the player why.
                if(config.get("BedRockPlace_ops"))
                {
                    //Do nothing.
                }
                else
                {
                    evt.getPlayer().sendMessage(cmds + "You can't place bedrock.");
                    evt.setCancelled(true);
                }
            }
            else
            {
                if(config.get("BedRockPlace_players"))
                {
                    //Do nothing.
                }
                else
                {
                    evt.getPlayer().sendMessage(cmds + "You can't place bedrock.");
                    evt.setCancelled(true);
                }
            }
        }
        else if(evt.getPlayer().getGameMode() == GameMode.CREATIVE && isValuable(evt.getBlockPlaced()))
        {
            // This tag is what onBlockBreakEvent looks for later.
            evt.getBlockPlaced().setMetadata("creative", new FixedMetadataValue(this,"true"));
        }
    }
    @EventHandler 
    public void onBlockBreakEvent(BlockBreakEvent evt)
    {
        if(evt.getBlock().getType().equals(Material.BEDROCK))
        {
            if(evt.getPlayer().isOp())
            {
                if(config.get("BedRockBreak_ops"))
                {
                    //Do nothing.
                }
                else
                {
                    evt.getPlayer().sendMessage(cmds + "You can't destroy bedrock.");
                    evt.setCancelled(true);
                }
            }
            else
            {
                if(config.get("BedRockBreak_players"))
                {
                    //Do nothing.
                }
                else
                {
                    evt.getPlayer().sendMessage(cmds + "You can't destroy bedrock.");
                    evt.setCancelled(true);
                }
            }
        }
        else if(evt.getBlock().hasMetadata("creative"))
        {
            if(evt.getPlayer().getGameMode() != GameMode.CREATIVE && !evt.getPlayer().isOp() && isValuable(evt.getBlock()))
            {
                evt.getPlayer().sendMessage(cmds + "You can't destroy this block because it was placed with creative.");
                evt.setCancelled(true);
            }
        }
    }
    
    /*
     * Handles commands:
     * reloadval - Reloads the valuble blocks.
     * reloadconf - Reloads the config.
     */
    @Override
    public boolean onCommand(CommandSender sender,Command cmd, String label, String[] args)
    {
        
        // Commands from command blocks return true with no action, so Bukkit shows no usage
        // message.
        if (sender instanceof BlockCommandSender)
        {
           return true;
        }
        if(cmd.getName().equalsIgnoreCase("reloadval"))
        {
            loadValuables(true);
            sender.sendMessage(cmds + "Valuables reloaded.");
            return true;
        }
        if(cmd.getName().equalsIgnoreCase("reloadconf"))
        {
            loadConfig(true);
            sender.sendMessage(cmds + "Config reloaded.");
            return true;
        }
        // Returning false makes Bukkit show the command's usage text.
        return false;
    }
    /*
     * Checks if the block is a valuable item.
     * If so return true;
     */
    
    public boolean isValuable(Block blck)
    {
        Material mtrl = blck.getType();
        
        // Scans every listed name on each call, so the cost grows with the size of the list.
        for(String val : valuables.keySet())
        {
            // Names are matched as the loader checks them, with matchMaterial.
            if(mtrl == Material.matchMaterial(val))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Loads the config: valuable items
     */
    public void loadValuables(boolean reload)
    {
        if(reload)
        {
            // reloadConfig rereads the file from disk. The cached flags in config still change
            // only when loadConfig runs.
            this.reloadConfig();
        }
        
        valuables.clear();
        // getValues(false) returns only the direct children of "Valuables", so nested keys count
        // as single names.
        valuables.putAll(getConfig().getConfigurationSection("Valuables").getValues(false));
        
        // All or nothing: one unknown material name empties the whole list, and then no block
        // counts as valuable.
        for(String str : valuables.keySet())
        {
            if(Material.matchMaterial(str) == null)
            {
                getLogger().info(cmds + "Error while loading valuable blocks, clearing list, please check the materials in the config file.");
                valuables.clear();
                break;
            }
        }
    }
    
    /*
     * Loads the config.
     */
    private void loadConfig(boolean reload)
    {
        if(reload)
        {
            this.reloadConfig();
        }
        
        // All ten flags are rebuilt. A key missing from the file reads as false through
        // getBoolean, which denies that action.
        config.clear();
        config.put("BedRockPlace_ops", getConfig().getBoolean("Config.Ops.bedrock_place"));
        config.put("BedRockPlace_players", getConfig().getBoolean("Config.Players.bedrock_place"));
        config.put("BedRockBreak_ops", getConfig().getBoolean("Config.Ops.bedrock_break"));
        config.put("BedRockBreak_players", getConfig().getBoolean("Config.Players.bedrock_break"));
        config.put("Drop_ops", getConfig().getBoolean("Config.Ops.can_drop"));
        config.put("Drop_players", getConfig().getBoolean("Config.Players.can_drop"));
        config.put("KeepInventory_ops", getConfig().getBoolean("Config.Ops.keep_inventory"));
        config.put("KeepInventory_players", getConfig().getBoolean("Config.Players.keep_inventory"));
        config.put("OpenChests_ops", getConfig().getBoolean("Config.Ops.open_chests"));
        config.put("OpenChests_players", getConfig().getBoolean("Config.Players.open_chests"));
        
    }
    /*
     * Returns the first empty row that no player holds.
     */
    private int firstFree()
    {
        // A row is free when its first 36 columns are null and no player's entry holds its index.
        // For example, if row 0 belongs to a player and row 1 is empty, the result is 1. The
        // result is -1 when no row qualifies.
        for(int i=0;i<savedInventories.length;i++)
        {
            int amt = 0;
            for(int j=0;j<36;j++)
            {
                if(savedInventories[i][j] == null)
                {
                    amt++;
                }
            }
            if(amt == 36 && !inventories.containsValue(i))
            {
                return i;
            }
        }
        
        return -1;
    }
    private void saveInventory(Inventory inv,int slot)
    {
        // Stores each slot's ItemStack. Empty slots give null, and loadIventory skips those when
        // restoring.
        for(int i=0;i < inv.getSize();i++)
        {
            savedInventories[slot][i] = inv.getItem(i);
        }
    }
    /**
     * Restores the survival items saved under this player's name. The name is removed from the
     * map, so a later switch can't reuse the slot after the row was emptied below.
     */
    private void loadIventory(Player ply)
    {
        // Unboxes the removed Integer. The caller has already checked containsKey, so an entry
        // exists here.
        int slot = inventories.remove(ply.getName());
        getLogger().info("Slot is: " + slot);
        Inventory inv = ply.getInventory();
       
        for(int i=0;i < inv.getSize();i++)
        {
            if(savedInventories[slot][i] != null)
            {
                getLogger().info("Material: " + savedInventories[slot][i].getType());
                inv.setItem(i, savedInventories[slot][i]);
            }
        }
        // Empties the row so that firstFree can offer it again, since its name entry was removed
        // above.
        for(int j=0;j < inv.getSize();j++)
        {
            savedInventories[slot][j] = null;
        }
    }
}
