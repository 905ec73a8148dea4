/*
 * Mod entry point and the platform for the core. preInit runs first: it creates the configuration
 * folder, loads the configuration, sets up command logging and the block property rules, and
 * registers this object as the platform. serverStarting creates the scheduler, the permissions
 * provider and the event registrations and then registers the commands, in an order that
 * registerNodes depends on; serverStopping undoes the scheduler, refresher and listener. Two
 * handlers receive every interact event: one sets selection points with the wand and cancels the
 * event, the other ignores cancelled events and runs the navigation wand, bound tools or the super
 * pickaxe.
 */
package com.sk89q.worldedit.forge;

import com.sk89q.worldedit.LocalConfiguration;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BlockType;
import com.sk89q.worldedit.command.SelectionCommands;
import com.sk89q.worldedit.command.brigadier.CommandRegistry;
import com.sk89q.worldedit.command.tool.ClickTool;
import com.sk89q.worldedit.command.tool.NavigationWand;
import com.sk89q.worldedit.extension.platform.CommandManager;
import com.sk89q.worldedit.extension.platform.Platform;
import com.sk89q.worldedit.forge.compat.ServerUtilitiesPermissionsProvider;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.io.File;
import java.util.Arrays;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * The mod: loads the configuration, hands the platform to the core, and registers the scheduler,
 * the permissions, the commands and the selection wand's clicks with the server.
 */
@Mod(modid = ForgeWorldEdit.MOD_ID, name = "World editing")
public class ForgeWorldEdit implements Platform {

    public static final String MOD_ID = "worldedit";

    /**
     * The mod loader fills this in with the loaded instance.
     */
    @Mod.Instance(MOD_ID)
    public static ForgeWorldEdit inst;

    /**
     * Created along with the mod, but registered only while a server is running.
     */
    private final ClickedBlockRefresher refresher = new ClickedBlockRefresher();
    private File workingDir;
    private ForgeConfiguration config;
    private ForgePermissionsProvider provider;
    private ForgeOperationScheduler scheduler;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        workingDir = new File(event.getModConfigurationDirectory(), MOD_ID);
        workingDir.mkdirs();
        config = new ForgeConfiguration(this);
        config.load();
        // Logging is set up right after loading because it reads logCommands and logFile from the
        // configuration.
        CommandManager.setupLogging(config);
        BlockType.setProperties(
                new ForgeBlockProperties(config.naturalTerrainBlocks, config.notNaturalTerrainBlocks),
                new ForgeBlockPlacementRules(config.placeLastBlocks, config.placeNormallyBlocks));
        // Registered last, once the configuration it serves has been loaded.
        WorldEdit.getInstance().getPlatformManager().register(this);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        scheduler = new ForgeOperationScheduler();
        scheduler.register();
        WorldEdit.getInstance().setOperationScheduler(scheduler);
        // The provider gets a supplier, so it reads the configuration whenever it is asked rather
        // than keeping a copy.
        provider = new ServerUtilitiesPermissionsProvider(() -> config);
        refresher.register();
        MinecraftForge.EVENT_BUS.register(this);
        CommandRegistry.registerAll(WorldEdit.getInstance());
        // After the commands, which declare their nodes as they are registered.
        provider.registerNodes();
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        // scheduler is set only in serverStarting, so this assumes a start came first.
        scheduler.shutdown();
        refresher.unregister();
        MinecraftForge.EVENT_BUS.unregister(this);
    }

    /**
     * A left or right click on a block with the selection wand sets the first or second position.
     */
    @SubscribeEvent
    public void onPlayerInteract(PlayerInteractEvent event) {
        // A right click on air has no block to select, and items other than the selection wand are
        // left to onToolInteract.
        if (!(event.entityPlayer instanceof EntityPlayerMP) || event.action == PlayerInteractEvent.Action.RIGHT_CLICK_AIR
                || !isWand(event.entityPlayer.func_70694_bm(), config.wandItem)) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.entityPlayer;
        ForgePlayer actor = wrap(player);
        // Without the node, the event is not cancelled and goes on to normal play and to
        // onToolInteract.
        if (!actor.hasPermission("worldedit.selection.pos")) {
            return;
        }
        // A left click on a block sets the first position; any other block click sets the second.
        SelectionCommands.select(actor, WorldEdit.getInstance().getSessionManager().get(actor),
                new Vector(event.x, event.y, event.z), event.action == PlayerInteractEvent.Action.LEFT_CLICK_BLOCK);
        // Cancelling makes onToolInteract ignore the event if it runs after this handler.
        event.setCanceled(true);
        // The player's game has already changed the clicked block; send it back as it is.
        refresher.refresh(player, event.x, event.y, event.z);
    }

    /**
     * A click with the navigation wand, a left click with a pickaxe, or a right click with a tool.
     */
    @SubscribeEvent
    public void onToolInteract(PlayerInteractEvent event) {
        if (!(event.entityPlayer instanceof EntityPlayerMP) || event.isCanceled()) {
            return;
        }
        ForgePlayer actor = wrap((EntityPlayerMP) event.entityPlayer);
        LocalSession session = WorldEdit.getInstance().getSessionManager().get(actor);
        boolean left = event.action == PlayerInteractEvent.Action.LEFT_CLICK_BLOCK;
        // The wooden, stone, iron, golden and diamond pickaxes.
        ClickTool tool = isWand(event.entityPlayer.func_70694_bm(), config.navigationWand) ? new NavigationWand()
                : !left ? session.getTool(actor.getItemInHand())
                : Arrays.asList(270, 274, 257, 285, 278).contains(actor.getItemInHand()) ? session.getSuperPickaxe() : null;
        // When no tool matches the click, or the actor may not use the one found, the event is
        // left to the game.
        if (tool == null || !tool.canUse(actor)) {
            return;
        }
        event.setCanceled(true);
        try {
            // A right click in the air passes a null position, so tools must cope with having no
            // block.
            tool.click(actor, session, left,
                    event.action == PlayerInteractEvent.Action.RIGHT_CLICK_AIR ? null : new Vector(event.x, event.y, event.z));
        } catch (WorldEditException e) {
            // Edit failures become an error message for the player instead of escaping into the
            // event bus.
            actor.printError(e.getMessage());
        }
    }

    /**
     * Whether the item is a wand of the given item type; unless {@code requireWandTag} is off, only
     * one given by //wand.
     */
    private boolean isWand(ItemStack stack, int itemId) {
        // An item id of 0 or less turns that wand off; with requireWandTag on, the stack must
        // carry the tag set to exactly 1.
        return stack != null && itemId > 0 && Item.func_150891_b(stack.func_77973_b()) == itemId
                && (!config.requireWandTag || stack.func_77942_o() && stack.func_77978_p().func_74762_e(ForgePlayer.WAND_TAG) == 1);
    }

    public ForgePlayer wrap(EntityPlayerMP player) {
        return new ForgePlayer(this, player);
    }

    public File getWorkingDir() {
        return workingDir;
    }

    ForgePermissionsProvider getPermissionsProvider() {
        return provider;
    }

    @Override
    public LocalConfiguration getConfiguration() {
        return config;
    }

    @Override
    public int resolveBlock(String name) {
        // A name without a namespace gets "minecraft:", so "stone" becomes "minecraft:stone" while
        // "mymod:ore" stays as it is; -1 reports no match, as Platform requires.
        Block block = Block.func_149684_b(name.contains(":") ? name : "minecraft:" + name);
        return block != null ? Block.func_149682_b(block) : -1;
    }

    @Override
    public int resolveItem(String name) {
        // Uses the same namespace rule as resolveBlock, looked up in the item registry.
        Object item = Item.field_150901_e.func_82594_a(name.contains(":") ? name : "minecraft:" + name);
        return item != null ? Item.func_150891_b((Item) item) : -1;
    }

    @Override
    public String getItemName(int id) {
        Item item = Item.func_150899_d(id);
        return item != null ? Item.field_150901_e.func_148750_c(item) : null;
    }

}
