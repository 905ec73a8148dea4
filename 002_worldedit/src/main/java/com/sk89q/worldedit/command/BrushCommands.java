package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.command.ICommandSender;

/**
 * Registers the brush commands.
 */
public final class BrushCommands {

    private BrushCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        // Nothing is registered yet.
    }
}
