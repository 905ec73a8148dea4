/*
 * Adds the brush smooth subcommand, which binds a smooth brush to the player's held tool through
 * ToolCommands.bind. Radius and iterations are optional and are given in that order. The -n flag
 * is accepted on the subcommand.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.MaxBrushRadiusException;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.command.tool.SmoothBrush;

import net.minecraft.command.ICommandSender;

/**
 * Registers the brush commands.
 */
public final class BrushCommands {

    private BrushCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        // One Command object serves all three nodes, so the handler reads any absent argument
        // through its default.
        Command<ICommandSender> smooth = CommandRunner.run("worldedit.brush.smooth", BrushCommands::smooth);
        Nodes.register(dispatcher, Nodes.literal("brush", "Brushing commands")
                .executes(Nodes.USAGE)
                .then(Nodes.withFlags(Nodes.sub("brush", "smooth", "Bind the smooth brush").executes(smooth)
                        .then(Nodes.integer("radius", 0).executes(smooth)
                                .then(Nodes.integer("iterations", 1).executes(smooth))), "n")));
    }

    private static void smooth(CommandCall call) throws Exception {
        // With no arguments the brush has radius 2 and 4 iterations.
        int radius = call.integer("radius", 2);
        int iterations = call.integer("iterations", 4);
        int max = call.worldEdit().getConfiguration().maxBrushRadius;
        // A negative configured maximum means no cap. With a maximum of 5, radius 6 is refused
        // while 5 passes.
        if (max >= 0 && radius > max) {
            throw new MaxBrushRadiusException();
        }
        ToolCommands.bind(call, new SmoothBrush(radius, iterations, call.flag('n')), "Smooth brush (" + radius + " x "
                + iterations + "x, using " + (call.flag('n') ? "natural blocks only" : "any block") + ")");
    }
}
