/*
 * Defines the /worldedit command, which shows its usage when run alone, and a reload sub-command
 * guarded by the worldedit.reload node through CommandRunner. Reloading reads the configuration
 * again, reapplies its logging setup and then confirms to the actor who ran it.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.LocalConfiguration;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.extension.platform.CommandManager;

import net.minecraft.command.ICommandSender;

/**
 * Registers {@code /worldedit} and its sub-commands.
 */
public final class WorldEditCommands {

    private WorldEditCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        Nodes.register(dispatcher, Nodes.literal("worldedit", "WorldEdit commands")
                .executes(Nodes.USAGE)
                .then(Nodes.sub("worldedit", "reload", "Reload configuration")
                        .executes(CommandRunner.run("worldedit.reload", WorldEditCommands::reload))));
    }

    private static void reload(CommandCall call) {
        LocalConfiguration config = call.worldEdit().getConfiguration();
        // Loading must come before logging setup so that setupLogging sees the freshly read
        // values; swapping the two lines would apply the previous settings.
        config.load();
        CommandManager.setupLogging(config);
        call.actor().print("Configuration reloaded!");
    }
}
