package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.MaxBrushRadiusException;
import com.sk89q.worldedit.blocks.ItemType;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.command.tool.SmoothBrush;
import com.sk89q.worldedit.entity.Player;

import net.minecraft.command.ICommandSender;

/**
 * Registers the brush commands.
 */
public final class BrushCommands {

    private BrushCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        Nodes.register(dispatcher, Nodes.literal("brush", "Brushing commands")
                .executes(Nodes.USAGE)
                .then(Nodes.withFlags(Nodes.sub("brush", "smooth", "Choose the terrain softener brush")
                        .executes(CommandRunner.run("worldedit.brush.smooth", BrushCommands::smooth))
                        .then(Nodes.integer("radius", 0)
                                .executes(CommandRunner.run("worldedit.brush.smooth", BrushCommands::smooth))
                                .then(Nodes.integer("iterations", 1)
                                        .executes(CommandRunner.run("worldedit.brush.smooth", BrushCommands::smooth)))), "n")));
    }

    private static void smooth(CommandCall call) throws Exception {
        Player player = call.player();
        int radius = call.integer("radius", 2);
        int iterations = call.integer("iterations", 4);
        int max = call.worldEdit().getConfiguration().maxBrushRadius;
        if (max >= 0 && radius > max) {
            throw new MaxBrushRadiusException();
        }
        int item = player.getItemInHand();
        call.session().setTool(item, new SmoothBrush(radius, iterations, call.flag('n')));
        player.print("Smooth brush (" + radius + " x " + iterations + "x, using "
                + (call.flag('n') ? "natural blocks only" : "any block") + ") bound to " + ItemType.toHeldName(item) + ".");
    }
}
