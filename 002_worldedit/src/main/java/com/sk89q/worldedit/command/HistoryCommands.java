package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.WorldEdit;

import net.minecraft.command.ICommandSender;

/**
 * Registers the commands that undo, redo and cancel edits.
 */
public final class HistoryCommands {

    private final WorldEdit worldEdit;

    public HistoryCommands(WorldEdit worldEdit) {
        this.worldEdit = worldEdit;
    }

    public void register(CommandDispatcher<ICommandSender> dispatcher) {
        // Nothing is registered yet.
    }
}
