package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.command.ICommandSender;

/**
 * Registers the schematic commands.
 */
public final class SchematicCommands {

    private SchematicCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        // Nothing is registered yet.
    }
}
