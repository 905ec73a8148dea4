package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandFailure;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.command.tool.SuperPickaxe;

import net.minecraft.command.ICommandSender;

/**
 * Registers the super pickaxe commands.
 */
public final class SuperPickaxeCommands {

    private SuperPickaxeCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        Nodes.register(dispatcher, Nodes.literal("/sp", "Select super pickaxe mode")
                .executes(Nodes.USAGE)
                .then(Nodes.sub("/sp", "single", "Enable the single block super pickaxe mode")
                        .executes(CommandRunner.run("worldedit.superpickaxe", c -> choose(c, 0, false))))
                .then(Nodes.sub("/sp", "area", "Enable the area super pickaxe mode")
                        .executes(Nodes.USAGE)
                        .then(Nodes.integer("range", 0).executes(CommandRunner.run("worldedit.superpickaxe.area",
                                c -> choose(c, c.integer("range"), false)))))
                .then(Nodes.sub("/sp", "recur", "Enable the recursive super pickaxe mode")
                        .executes(Nodes.USAGE)
                        .then(Nodes.integer("range", 0).executes(CommandRunner.run("worldedit.superpickaxe.recursive",
                                c -> choose(c, c.integer("range"), true))))));
    }

    private static void choose(CommandCall call, int range, boolean recursive) {
        int max = call.worldEdit().getConfiguration().maxSuperPickaxeSize;
        if (range > max) {
            throw new CommandFailure("Maximum range: " + max);
        }
        call.session().setSuperPickaxe(new SuperPickaxe(range, recursive));
        call.player().print("Mode changed. Left click with a pickaxe.");
    }
}
