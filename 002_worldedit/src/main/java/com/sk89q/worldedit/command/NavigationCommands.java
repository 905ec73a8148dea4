/*
 * Adds /up with a required distance and /ceil with an optional clearance, and both accept -f. Each
 * one checks the air in the player's column to find a target height. moveUp may then set a block
 * under the target feet through the edit session. It then moves the player to the center of the
 * column at that height.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandFailure;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;

import net.minecraft.command.ICommandSender;

/**
 * Registers the commands that move the player up, onto glass when {@code navigationUseGlass} is
 * on, unless the player adds {@code -f}.
 */
public final class NavigationCommands {

    private NavigationCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        Nodes.registerWithFlags(dispatcher, Nodes.literal("/up", "Go upwards some distance")
                .executes(Nodes.USAGE)
                .then(Nodes.integer("distance", 1)
                        .executes(CommandRunner.run("worldedit.navigation.up", NavigationCommands::up))), "f");
        Nodes.registerWithFlags(dispatcher, Nodes.literal("/ceil", "Go to the ceiling")
                .executes(CommandRunner.run("worldedit.navigation.ceiling", NavigationCommands::ceiling))
                .then(Nodes.integer("clearance", 0)
                        .executes(CommandRunner.run("worldedit.navigation.ceiling", NavigationCommands::ceiling))), "f");
    }

    private static void up(CommandCall call) throws WorldEditException {
        int feet = call.player().getBlockIn().getBlockY();
        // The way up, and the room for the head at the top, must be air.
        for (int y = feet + 1; y <= feet + call.integer("distance") + 1; y++) {
            if (!isAir(call, y)) {
                throw new CommandFailure("You would hit something above you.");
            }
        }
        moveUp(call, feet + call.integer("distance"));
        call.actor().print("You went up " + call.integer("distance") + " blocks.");
    }

    private static void ceiling(CommandCall call) throws WorldEditException {
        int feet = call.player().getBlockIn().getBlockY();
        // The scan starts just above the head, which sits at feet + 1.
        int y = feet + 2;
        // The scan stops at the first block that is not air, or at 256 when the column is open to
        // the top.
        while (y < 256 && isAir(call, y)) {
            y++;
        }
        // The head goes under the ceiling, with the clearance between them.
        int target = y - 2 - call.integer("clearance", 0);
        // Feet at 64 under a ceiling at 70 give target 68 with clearance 0, which puts the head at
        // 69. No ceiling, or a target at or below the feet, fails.
        if (y == 256 || target <= feet) {
            throw new CommandFailure("No free spot above you found.");
        }
        moveUp(call, target);
        call.actor().print("You went up to the ceiling.");
    }

    private static boolean isAir(CommandCall call, int y) {
        Vector at = call.player().getBlockIn();
        return call.world().getLazyBlock(new Vector(at.getX(), y, at.getZ())).getType() == 0;
    }

    private static void moveUp(CommandCall call, int y) throws WorldEditException {
        Vector at = call.player().getBlockIn();
        // The block is placed only where the spot under the target feet is air, and never when -f
        // is given.
        if (call.worldEdit().getConfiguration().navigationUseGlass && !call.flag('f') && isAir(call, y - 1)) {
            call.editSession().setBlock(new Vector(at.getX(), y - 1, at.getZ()), new BaseBlock(20, 0));
        }
        // Adding 0.5 on x and z puts the player in the middle of the block column.
        call.player().setPosition(new Vector(at.getX() + 0.5, y, at.getZ() + 0.5));
    }
}
