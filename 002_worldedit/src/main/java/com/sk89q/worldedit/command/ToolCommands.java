package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.blocks.ItemType;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandFailure;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.command.tool.FloodFillTool;
import com.sk89q.worldedit.command.util.CommandInput;
import com.sk89q.worldedit.entity.Player;

import net.minecraft.command.ICommandSender;

/**
 * Registers the commands that bind tools.
 */
public final class ToolCommands {

    private ToolCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        Nodes.register(dispatcher, Nodes.literal("floodfill", "Flood fill tool")
                .executes(Nodes.USAGE)
                .then(Nodes.word("pattern").then(Nodes.integer("range", 0)
                        .executes(CommandRunner.run("worldedit.tool.flood-fill", ToolCommands::floodFill)))));
    }

    private static void floodFill(CommandCall call) throws Exception {
        Player player = call.player();
        int range = call.integer("range");
        int max = call.worldEdit().getConfiguration().maxSuperPickaxeSize;
        if (range > max) {
            throw new CommandFailure("Maximum range: " + max);
        }
        int item = player.getItemInHand();
        call.session().setTool(item, new FloodFillTool(range, CommandInput.pattern(player, call.string("pattern"))));
        player.print("Block flood fill tool bound to " + ItemType.toHeldName(item) + ".");
    }
}
