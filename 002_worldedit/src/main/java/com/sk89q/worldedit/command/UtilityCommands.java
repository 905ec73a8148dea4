package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.command.ICommandSender;

/**
 * Registers the utility commands.
 */
public final class UtilityCommands {

    private UtilityCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        // Nothing is registered yet.
    }
}
