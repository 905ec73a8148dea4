package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandFailure;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.world.World;

import net.minecraft.command.ICommandSender;

/**
 * Registers the commands that move the player up. With {@code -f} no glass is put under the
 * player.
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
        Player player = call.player();
        Vector feet = player.getBlockIn();
        int target = feet.getBlockY() + call.integer("distance");
        // The way up, and the room for the head at the top, must be air.
        for (int y = feet.getBlockY() + 1; y <= target + 1; y++) {
            if (!isAir(call.world(), feet, y)) {
                throw new CommandFailure("You would hit something above you.");
            }
        }
        moveUp(call, player, target);
        player.print("You went up " + call.integer("distance") + " blocks.");
    }

    private static void ceiling(CommandCall call) throws WorldEditException {
        Player player = call.player();
        Vector feet = player.getBlockIn();
        for (int y = feet.getBlockY() + 2; y < 256; y++) {
            if (!isAir(call.world(), feet, y)) {
                // The head goes below the ceiling, the clearance left between them.
                int target = y - 2 - call.integer("clearance", 0);
                if (target <= feet.getBlockY()) {
                    break;
                }
                moveUp(call, player, target);
                player.print("You went up to the ceiling.");
                return;
            }
        }
        throw new CommandFailure("No free spot above you found.");
    }

    private static boolean isAir(World world, Vector column, int y) {
        return world.getLazyBlock(new Vector(column.getBlockX(), y, column.getBlockZ())).getType() == 0;
    }

    /**
     * Put the player at the height in their column, on glass when {@code navigationUseGlass} is on
     * and the player did not ask otherwise.
     */
    private static void moveUp(CommandCall call, Player player, int y) throws WorldEditException {
        Vector feet = player.getBlockIn();
        Vector below = new Vector(feet.getBlockX(), y - 1, feet.getBlockZ());
        if (call.worldEdit().getConfiguration().navigationUseGlass && !call.flag('f')
                && isAir(call.world(), below, y - 1)) {
            call.editSession().setBlock(below, new BaseBlock(20, 0));
        }
        player.setPosition(new Vector(feet.getBlockX() + 0.5, y, feet.getBlockZ() + 0.5));
    }
}
