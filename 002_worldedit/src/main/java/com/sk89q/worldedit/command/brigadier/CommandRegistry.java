package com.sk89q.worldedit.command.brigadier;

import com.gtnewhorizon.gtnhlib.brigadier.BrigadierApi;
import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.command.BiomeCommands;
import com.sk89q.worldedit.command.BrushCommands;
import com.sk89q.worldedit.command.ChunkCommands;
import com.sk89q.worldedit.command.ClipboardCommands;
import com.sk89q.worldedit.command.GeneralCommands;
import com.sk89q.worldedit.command.GenerationCommands;
import com.sk89q.worldedit.command.HelpCommand;
import com.sk89q.worldedit.command.HistoryCommands;
import com.sk89q.worldedit.command.NavigationCommands;
import com.sk89q.worldedit.command.RegionCommands;
import com.sk89q.worldedit.command.SchematicCommands;
import com.sk89q.worldedit.command.SelectionCommands;
import com.sk89q.worldedit.command.SessionCommands;
import com.sk89q.worldedit.command.SessionCommandsRegistration;
import com.sk89q.worldedit.command.SnapshotCommands;
import com.sk89q.worldedit.command.SnapshotUtilCommands;
import com.sk89q.worldedit.command.SuperPickaxeCommands;
import com.sk89q.worldedit.command.ToolCommands;
import com.sk89q.worldedit.command.UtilityCommands;
import com.sk89q.worldedit.command.WorldEditCommands;

import net.minecraft.command.ICommandSender;

/**
 * The single point where the Brigadier dispatcher from GTNHLib is wired to every command.
 *
 * <p>Command classes plug their {@code register} methods in here, so the dispatcher inventory
 * stays in one place. The dispatcher comes from {@link BrigadierApi#getCommandDispatcher()}.
 */
public final class CommandRegistry {

    /**
     * Static holder; never instantiated.
     */
    private CommandRegistry() {
    }

    /**
     * Register every Brigadier command.
     *
     * @param worldEdit the WorldEdit instance, for the commands that need one at registration time
     */
    public static void registerAll(WorldEdit worldEdit) {
        // The shared GTNHLib dispatcher, so these commands sit alongside those registered by other
        // users of it.
        registerAll(BrigadierApi.getCommandDispatcher(), worldEdit);
    }

    /** Registers every command onto a given dispatcher. */
    static void registerAll(CommandDispatcher<ICommandSender> dispatcher, WorldEdit worldEdit) {
        BiomeCommands.register(dispatcher);
        BrushCommands.register(dispatcher);
        ChunkCommands.register(dispatcher);
        ClipboardCommands.register(dispatcher);
        GeneralCommands.register(dispatcher);
        GenerationCommands.register(dispatcher);
        HelpCommand.register(dispatcher);
        // Built with the WorldEdit instance, like SessionCommands below. All others register through
        // static methods.
        new HistoryCommands(worldEdit).register(dispatcher);
        // Under the group its page and load texts type: //session and /session.
        RegisteredCommands.register(dispatcher, "/session", SessionCommandsRegistration.builder(), new SessionCommands(worldEdit), "session");
        NavigationCommands.register(dispatcher);
        RegionCommands.register(dispatcher);
        SchematicCommands.register(dispatcher);
        SelectionCommands.register(dispatcher);
        SnapshotCommands.register(dispatcher);
        SnapshotUtilCommands.register(dispatcher);
        SuperPickaxeCommands.register(dispatcher);
        ToolCommands.register(dispatcher);
        UtilityCommands.register(dispatcher);
        WorldEditCommands.register(dispatcher);
    }
}
