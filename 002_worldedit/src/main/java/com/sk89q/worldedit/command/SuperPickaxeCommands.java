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
                .then(Nodes.sub("/sp", "single", "Break single blocks")
                        .executes(CommandRunner.run("worldedit.superpickaxe", c -> choose(c, 0, false))))
                .then(Nodes.sub("/sp", "area", "Break the blocks of the type in a cube")
                        .then(Nodes.integer("range", 0).executes(CommandRunner.run("worldedit.superpickaxe.area",
                                c -> choose(c, checkRange(c), false)))))
                .then(Nodes.sub("/sp", "recur", "Break the connected blocks of the type")
                        .then(Nodes.integer("range", 0).executes(CommandRunner.run("worldedit.superpickaxe.recursive",
                                c -> choose(c, checkRange(c), true))))));
    }

    /**
     * @return the range argument, if not past maxSuperPickaxeSize
     */
    static int checkRange(CommandCall call) {
        int max = call.worldEdit().getConfiguration().maxSuperPickaxeSize;
        if (call.integer("range") > max) {
            throw new CommandFailure("Maximum range: " + max);
        }
        return call.integer("range");
    }

    private static void choose(CommandCall call, int range, boolean recursive) {
        call.session().setSuperPickaxe(new SuperPickaxe(range, recursive));
        call.player().print("Mode changed. Left click with a pickaxe.");
    }
}
