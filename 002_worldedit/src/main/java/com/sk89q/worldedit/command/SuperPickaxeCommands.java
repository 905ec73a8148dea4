/*
 * Lets a player choose the super pickaxe mode: single blocks, a cube within a range, or connected
 * blocks within a range. Each mode is an AreaTool built with its own permission node, a range and
 * whether it spreads recursively, and it is stored on the session. range() caps the typed range
 * and is also used by the flood fill tool.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandFailure;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.command.tool.AreaTool;

import net.minecraft.command.ICommandSender;

/**
 * Registers the super pickaxe commands.
 */
public final class SuperPickaxeCommands {

    private SuperPickaxeCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        String single = "worldedit.superpickaxe";
        String area = "worldedit.superpickaxe.area";
        String recursive = "worldedit.superpickaxe.recursive";
        // The single mode is an AreaTool of range 0 that does not recurse; the range arguments are
        // at least 0.
        Nodes.register(dispatcher, Nodes.literal("/sp", "Choose the super pickaxe")
                .executes(Nodes.USAGE)
                .then(Nodes.sub("/sp", "single", "Break single blocks")
                        .executes(CommandRunner.run(single, c -> choose(c, new AreaTool(single, 0, false, null)))))
                .then(Nodes.sub("/sp", "area", "Break the cube of a type").executes(Nodes.USAGE)
                        .then(Nodes.integer("range", 0)
                        .executes(CommandRunner.run(area, c -> choose(c, new AreaTool(area, range(c), false, null))))))
                .then(Nodes.sub("/sp", "recur", "Break connected blocks of a type").executes(Nodes.USAGE)
                        .then(Nodes.integer("range", 0)
                        .executes(CommandRunner.run(recursive, c -> choose(c, new AreaTool(recursive, range(c), true, null)))))));
    }

    /** The range argument, unless past maxSuperPickaxeSize. */
    static int range(CommandCall call) {
        int max = call.worldEdit().getConfiguration().maxSuperPickaxeSize;
        // The maximum itself is allowed: with a maximum of 5, range 5 passes and 6 fails.
        if (call.integer("range") > max) {
            throw new CommandFailure("Maximum range: " + max);
        }
        return call.integer("range");
    }

    private static void choose(CommandCall call, AreaTool pickaxe) {
        // Only the session's super pickaxe is set; no tool is bound to an item.
        call.session().setSuperPickaxe(pickaxe);
        call.player().print("Mode changed. Left click with a pickaxe.");
    }
}
