package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.command.ICommandSender;

/**
 * Registers the commands that edit the selection.
 */
public final class RegionCommands {

    private RegionCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        // Nothing is registered yet.
    }
}
