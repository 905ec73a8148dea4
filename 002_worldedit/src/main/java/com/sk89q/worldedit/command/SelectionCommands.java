/*
 * Registers /pos1, /pos2 and //wand. The position commands take the player's block, or typed
 * coordinates relative to it, and pass them to select(). select() sets a corner on the session's
 * selector for the player's world and adds the area once both corners exist. //wand gives the
 * selection wand or, with -n, the navigation wand, provided the configured item is turned on.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.LocalConfiguration;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandFailure;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Flags;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.command.util.RelativeCoordinates;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.regions.CuboidRegionSelector;

import net.minecraft.command.ICommandSender;

/**
 * Registers the commands that make the selection and give the wands.
 */
public final class SelectionCommands {

    private SelectionCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        // One pass per corner builds the same node shape for /pos1 and /pos2. The lambdas capture
        // primary, so each command sets its own corner.
        for (boolean primary : new boolean[] {true, false}) {
            String name = primary ? "/pos1" : "/pos2";
            Nodes.register(dispatcher, Nodes.literal(name, "Set position " + (primary ? 1 : 2))
                    .executes(CommandRunner.run("worldedit.selection.pos", c -> pos(c, primary)))
                    .then(Nodes.text("coordinates")
                            .executes(CommandRunner.run("worldedit.selection.pos", c -> pos(c, primary)))));
        }
        Nodes.registerWithFlags(dispatcher, Nodes.literal("/wand", "Get the wand object")
                .executes(CommandRunner.run("worldedit.wand", SelectionCommands::wand)), Flags.of("n"));
    }

    private static void pos(CommandCall call, boolean primary) {
        Player player = call.player();
        Vector position = player.getBlockIn();
        if (call.has("coordinates")) {
            try {
                // The player's block is the base for any relative coordinates in the typed text.
                int[] typed = RelativeCoordinates.parse(call.string("coordinates"),
                        position.getBlockX(), position.getBlockY(), position.getBlockZ());
                position = new Vector(typed[0], typed[1], typed[2]);
            } catch (IllegalArgumentException e) {
                // The parse error is rethrown as a CommandFailure so that its message is shown to
                // the player.
                throw new CommandFailure(e.getMessage());
            }
        }
        select(player, call.session(), position, primary);
    }

    /**
     * Set a corner of the player's selection in the player's world and tell the player.
     */
    public static void select(Player player, LocalSession session, Vector position, boolean primary) {
        CuboidRegionSelector selector = session.getRegionSelector(player.getWorld());
        // The selector reports whether the corner changed; choosing the block that is already set
        // gives false.
        boolean changed = primary ? selector.selectPrimary(position.toBlockVector())
                : selector.selectSecondary(position.toBlockVector());
        if (!changed) {
            player.printError("Position already set.");
            return;
        }
        String message = (primary ? "First" : "Second") + " position set to " + position.toBlockVector();
        // The area is only known once both corners are set.
        if (selector.isDefined()) {
            message += " (" + selector.getArea() + " blocks)";
        }
        player.print(message + ".");
    }

    private static void wand(CommandCall call) {
        Player player = call.player();
        LocalConfiguration config = call.worldEdit().getConfiguration();
        boolean navigation = call.flag('n');
        int item = navigation ? config.navigationWand : config.wandItem;
        // An item id of zero or less in the configuration turns that wand off.
        if (item <= 0) {
            throw new CommandFailure((navigation ? "The navigation wand" : "The selection wand") + " is turned off.");
        }
        player.giveWand(item);
        player.print(navigation ? "Left click: jump to location; Right click: pass through walls"
                : "Left click: select pos #1; Right click: select pos #2");
    }
}
