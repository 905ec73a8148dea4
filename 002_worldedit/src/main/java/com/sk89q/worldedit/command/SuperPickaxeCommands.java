package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.command.ICommandSender;

/**
 * Registers the super pickaxe commands.
 */
public final class SuperPickaxeCommands {

    private SuperPickaxeCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        // Nothing is registered yet.
    }
}
