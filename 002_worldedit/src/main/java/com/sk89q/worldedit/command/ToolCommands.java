/*
 * Registers the floodfill command, which binds a recursive AreaTool carrying a pattern to the item
 * the player holds. The range goes through SuperPickaxeCommands.range(), so it shares the super
 * pickaxe maximum.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.blocks.ItemType;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.command.tool.AreaTool;
import com.sk89q.worldedit.command.tool.ClickTool;
import com.sk89q.worldedit.command.tool.InvalidToolBindException;
import com.sk89q.worldedit.command.util.CommandInput;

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
                .then(Nodes.word("pattern").executes(Nodes.USAGE).then(Nodes.integer("range", 0)
                        .executes(CommandRunner.run("worldedit.tool.flood-fill", ToolCommands::floodFill)))));
    }

    private static void floodFill(CommandCall call) throws Exception {
        // Recursive and carrying a pattern, whereas the super pickaxe modes pass null for the
        // pattern.
        bind(call, new AreaTool("worldedit.tool.flood-fill", SuperPickaxeCommands.range(call), true,
                CommandInput.pattern(call.player(), call.string("pattern"))), "Block flood fill tool");
    }

    /** Bind the tool to the held item and say so. */
    static void bind(CommandCall call, ClickTool tool, String name) throws InvalidToolBindException {
        int item = call.player().getItemInHand();
        // If the session refuses the item with InvalidToolBindException, the exception reaches the
        // caller and no message is printed.
        call.session().setTool(item, tool);
        call.player().print(name + " bound to " + ItemType.toHeldName(item) + ".");
    }
}
