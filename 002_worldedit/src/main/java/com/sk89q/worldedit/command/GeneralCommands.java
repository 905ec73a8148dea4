/*
 * Adds /limit, which sets the session's block change limit from an optional number and checks it
 * against the configured maximum.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.LocalConfiguration;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandFailure;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;

import net.minecraft.command.ICommandSender;

/**
 * Registers the general commands, such as the change limit.
 */
public final class GeneralCommands {

    private GeneralCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        Nodes.register(dispatcher, Nodes.literal("/limit", "Set how many blocks your edits may change")
                .executes(CommandRunner.run("worldedit.limit", GeneralCommands::limit))
                .then(Nodes.integer("limit", -1)
                        .executes(CommandRunner.run("worldedit.limit", GeneralCommands::limit))));
    }

    /**
     * Without a number, back to the default limit; -1 is no limit.
     */
    private static void limit(CommandCall call) {
        LocalConfiguration config = call.worldEdit().getConfiguration();
        // When no number is given, the configured default is used, and it goes through the same
        // check as a typed value.
        int limit = call.integer("limit", config.defaultChangeLimit);
        // The check applies only when a maximum is set, that is above −1. Then a negative limit
        // (no limit) or one above the maximum is refused unless the actor has the unrestricted
        // permission. With a maximum of 1000, both 2000 and −1 are refused and 500 passes.
        if (config.maxChangeLimit > -1 && (limit < 0 || limit > config.maxChangeLimit)
                && !call.actor().hasPermission("worldedit.limit.unrestricted")) {
            throw new CommandFailure("Your maximum allowable limit is " + config.maxChangeLimit + ".");
        }
        call.session().setBlockChangeLimit(limit);
        call.actor().print("Block change limit set to " + limit + ".");
    }
}
