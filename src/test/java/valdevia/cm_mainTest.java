/*
 * JUnit tests that drive cm_main through the stubbed Bukkit classes and check which player actions
 * it cancels, what it tells the player and how it keeps survival and creative inventories apart.
 * Before each test, enable() points the static Bukkit.server at a fresh server holding alice, a
 * plain player, and root, an op. It then gives the plugin a temporary data folder and enables it,
 * which must leave a config.yml there for edit() to rewrite. Events go through the server's
 * PluginManager, which invokes the plugin's registered handlers by reflection. Each test reads the
 * outcome from isCancelled(), the player's last message or a block's "creative" metadata, and
 * config edits take effect through the reloadconf and reloadval commands sent by root.
 */
package valdevia;

import static org.bukkit.ChatColor.GREEN;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class cm_mainTest
{
    /**
     * A fresh empty folder for each test, so every test starts from the config that onEnable
     * writes, whatever an earlier test edited or deleted.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance of this class for each test, so these objects are never shared
     * between tests; only the static Bukkit.server outlives a test, and enable() resets it.
     */
    private final Server server = new Server();
    private final cm_main plugin = new cm_main();
    private final Player player = new Player("alice");
    private final Player op = new Player("root");
    private Path config;

    @Before
    public void enable()
    {
        Bukkit.server = server;
        server.players.put("alice", player);
        server.players.put("root", op);
        op.op = true;
        config = folder.getRoot().toPath().resolve("config.yml");
        // init sets the config.yml path that JavaPlugin's config methods use, so it has to run
        // before onEnable.
        plugin.init(folder.getRoot());
        plugin.onEnable();
    }

    // Hands the event to the plugin as the host does.
    private boolean cancelled(Event event) throws Exception
    {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private void changeMode(Player ply, GameMode mode) throws Exception
    {
        // The event fires while the player still has the old mode, so a handler can compare
        // getGameMode() with getNewGameMode().
        cancelled(new PlayerGameModeChangeEvent(ply, mode));
        ply.gameMode = mode;
    }

    private boolean placedMarked(Material type, Player ply) throws Exception
    {
        Block block = new Block(type);
        cancelled(new BlockPlaceEvent(block, ply));
        // Reports whether the plugin marked the block, by the presence of its "creative" key
        // alone.
        return block.hasMetadata("creative");
    }

    private String last(Player ply)
    {
        // Throws IndexOutOfBoundsException if the player got no message, so a test that expects a
        // denial also fails when none was sent.
        return ply.messages.get(ply.messages.size() - 1);
    }

    // Replaces a piece of config.yml, then an op sends the command.
    private boolean edit(String from, String to, String command) throws Exception
    {
        // String.replace changes every match, and changes nothing without error when from is
        // absent, so a mistyped key leaves the file as it was.
        Files.writeString(config, Files.readString(config).replace(from, to));
        // Returns what onCommand returns: true for a command the plugin handled.
        return plugin.onCommand(op, new Command(command), command, new String[0]);
    }

    @Test
    public void enableWritesTheDefaultConfigAndDisableWritesItBack() throws Exception
    {
        op.gameMode = GameMode.CREATIVE;
        assertFalse(cancelled(new PlayerDropItemEvent(op)));
        // Deleting the file first means the assertion below can only pass on what onDisable
        // writes.
        Files.delete(config);
        plugin.onDisable();
        assertTrue(Files.readString(config).contains("can_drop: true"));
    }

    @Test
    public void inCreativeOnlyOpsOpenChests() throws Exception
    {
        assertFalse(cancelled(new InventoryOpenEvent(player)));
        // The op is put in creative too, so the last open checks the op exemption rather than the
        // survival case.
        player.gameMode = GameMode.CREATIVE;
        op.gameMode = GameMode.CREATIVE;
        assertTrue(cancelled(new InventoryOpenEvent(player)));
        assertEquals(GREEN + "You can't open chests in creative mode.", last(player));
        assertFalse(cancelled(new InventoryOpenEvent(op)));
    }

    @Test
    public void survivalItemsAreKeptApartFromCreative() throws Exception
    {
        ItemStack dirt = new ItemStack(Material.DIRT, 5);
        // Both are in creative at once, so each needs a row of its own.
        for (Player ply : new Player[] {player, op})
        {
            ply.getInventory().setItem(0, dirt);
            changeMode(ply, GameMode.CREATIVE);
            ply.getInventory().setItem(0, null);
            ply.getInventory().setItem(1, dirt);
        }
        for (Player ply : new Player[] {player, op})
        {
            changeMode(ply, GameMode.SURVIVAL);
            // assertSame: the very ItemStack stored before the switch must come back, not merely
            // an equal one.
            assertSame(dirt, ply.getInventory().getItem(0));
            // Slot 1, filled while in creative, must be empty after the return.
            assertNull(ply.getInventory().getItem(1));
        }
        // An empty survival inventory holds its row too.
        player.getInventory().clear();
        changeMode(player, GameMode.CREATIVE);
        changeMode(op, GameMode.CREATIVE);
        changeMode(player, GameMode.SURVIVAL);
        // Slot 0 must stay empty: the dirt stored in the first round must not come back a second
        // time.
        assertNull(player.getInventory().getItem(0));
        // With keep_inventory true, an item gained in creative stays after the return to survival.
        edit("keep_inventory: false", "keep_inventory: true", "reloadconf");
        changeMode(player, GameMode.CREATIVE);
        player.getInventory().setItem(1, dirt);
        changeMode(player, GameMode.SURVIVAL);
        assertSame(dirt, player.getInventory().getItem(1));
    }

    @Test
    public void aRestoredInventoryIsForgotten() throws Exception
    {
        ItemStack dirt = new ItemStack(Material.DIRT, 5);
        player.getInventory().setItem(0, dirt);
        // The first return to survival restores slot 0; the later trip through adventure and back
        // must still leave the same dirt there.
        for (GameMode mode : new GameMode[] {GameMode.CREATIVE, GameMode.SURVIVAL, GameMode.ADVENTURE, GameMode.SURVIVAL})
        {
            changeMode(player, mode);
        }
        assertSame(dirt, player.getInventory().getItem(0));
    }

    @Test
    public void inCreativeOnlyOpsDropItems() throws Exception
    {
        player.gameMode = GameMode.CREATIVE;
        op.gameMode = GameMode.CREATIVE;
        assertTrue(cancelled(new PlayerDropItemEvent(player)));
        assertEquals(GREEN + "You can't drop items in creative.", last(player));
        assertFalse(cancelled(new PlayerDropItemEvent(op)));
    }

    @Test
    public void onlyOpsPlaceAndBreakBedrock() throws Exception
    {
        Block bedrock = new Block(Material.BEDROCK);
        // One Block object serves all four events; only whether the player is an op changes the
        // outcome.
        assertTrue(cancelled(new BlockPlaceEvent(bedrock, player)));
        assertEquals(GREEN + "You can't place bedrock.", last(player));
        assertTrue(cancelled(new BlockBreakEvent(bedrock, player)));
        assertEquals(GREEN + "You can't destroy bedrock.", last(player));
        assertFalse(cancelled(new BlockPlaceEvent(bedrock, op)));
        assertFalse(cancelled(new BlockBreakEvent(bedrock, op)));
    }

    @Test
    public void valuablesPlacedInCreativeAreKeptFromSurvivalPlayers() throws Exception
    {
        // In survival, even a valuable block is left unmarked.
        assertFalse(placedMarked(Material.GOLD_BLOCK, player));
        player.gameMode = GameMode.CREATIVE;
        // In creative, only valuables are marked: dirt is not one under the default config, and
        // gold is.
        assertFalse(placedMarked(Material.DIRT, player));
        Block gold = new Block(Material.GOLD_BLOCK);
        cancelled(new BlockPlaceEvent(gold, player));
        assertTrue(gold.hasMetadata("creative"));
        assertFalse(cancelled(new BlockBreakEvent(gold, player)));
        player.gameMode = GameMode.SURVIVAL;
        assertTrue(cancelled(new BlockBreakEvent(gold, player)));
        assertEquals(GREEN + "You can't destroy this block because it was placed with creative.", last(player));
        // root is still in survival here, so the op flag alone lets the break through.
        assertFalse(cancelled(new BlockBreakEvent(gold, op)));
    }

    @Test
    public void aValuableMatchesAsTheLoaderReadsIt() throws Exception
    {
        // The name is lower-cased in config.yml and must still make diamond blocks valuable after
        // reloadval.
        edit("DIAMOND_BLOCK", "diamond_block", "reloadval");
        player.gameMode = GameMode.CREATIVE;
        assertTrue(placedMarked(Material.DIAMOND_BLOCK, player));
    }

    @Test
    public void reloadvalReadsTheNewValuables() throws Exception
    {
        player.gameMode = GameMode.CREATIVE;
        // Swapping DIAMOND_BLOCK for DIRT in the list makes dirt valuable once reloaded; edit
        // returns true because onCommand handled reloadval.
        assertTrue(edit("DIAMOND_BLOCK", "DIRT", "reloadval"));
        assertEquals(GREEN + "Valuables reloaded.", last(op));
        assertTrue(placedMarked(Material.DIRT, player));
        // One unknown name leaves no block valuable.
        edit("DIRT", "NO_SUCH_BLOCK", "reloadval");
        assertFalse(placedMarked(Material.GOLD_BLOCK, player));
    }

    @Test
    public void reloadconfReadsTheNewRules() throws Exception
    {
        player.gameMode = GameMode.CREATIVE;
        // The default config forbids drops in creative, so after the reload alice's drop, which
        // would have been cancelled, goes through.
        assertTrue(edit("can_drop: false", "can_drop: true", "reloadconf"));
        assertEquals(GREEN + "Config reloaded.", last(op));
        assertFalse(cancelled(new PlayerDropItemEvent(player)));
    }

    @Test
    public void commandBlocksDoNothingAndOtherCommandsReturnFalse() throws Exception
    {
        // A reload would now throw, and a message would fail the test.
        Files.delete(config);
        // BlockCommandSender has one abstract method, so a lambda can serve as the sender; any
        // message sent to it fails the test.
        BlockCommandSender commandBlock = message -> fail(message);
        // onCommand answers true for a command-block reloadconf without touching the deleted file.
        assertTrue(plugin.onCommand(commandBlock, new Command("reloadconf"), "reloadconf", new String[0]));
        // A command the plugin does not know gives false, which the host takes as unknown.
        assertFalse(plugin.onCommand(op, new Command("spawn"), "spawn", new String[0]));
    }
}
