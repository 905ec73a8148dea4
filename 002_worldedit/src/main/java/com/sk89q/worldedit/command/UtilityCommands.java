/*
 * Registers //fill and //butcher. Fill walks outward through air at the player's level within a
 * circle of the given radius, collects the blocks to place in a list, and writes them through the
 * edit session at the end. Butcher caps the radius, checks a permission node for each switch,
 * turns the switches into mob kinds, and kills the matching mobs around the player.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.LocalConfiguration;
import com.sk89q.worldedit.MaxRadiusException;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandFailure;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.function.operation.BlockWriteOperation;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.util.collection.PackedBlockList;
import com.sk89q.worldedit.world.World;

import java.util.ArrayDeque;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.command.ICommandSender;

/**
 * Registers the utility commands.
 */
public final class UtilityCommands {

    /** The switches of //butcher and their permission nodes; all but the last name a kind of mob. */
    private static final String BUTCHER_SWITCHES = "apngbtl";
    /**
     * Kept in the same order as BUTCHER_SWITCHES: the i-th letter checks worldedit.butcher. plus
     * the i-th node, and the leading letters map to World.MobKind by index.
     */
    private static final String[] BUTCHER_NODES = {"animals", "pets", "npcs", "golems", "ambient", "tagged", "lightning"};

    private UtilityCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        Nodes.register(dispatcher, Nodes.literal("/fill", "Fill a hole")
                .executes(Nodes.USAGE)
                .then(Nodes.word("pattern")
                        .executes(Nodes.USAGE)
                        .then(Nodes.integer("radius", 1)
                                .executes(CommandRunner.run("worldedit.fill", UtilityCommands::fill))
                                .then(Nodes.integer("depth", 1)
                                        .executes(CommandRunner.run("worldedit.fill", UtilityCommands::fill))))));
        Nodes.registerWithFlags(dispatcher, Nodes.literal("/butcher", "Kill all or nearby mobs")
                .executes(CommandRunner.run("worldedit.butcher", UtilityCommands::butcher))
                .then(Nodes.integer("radius", -1)
                        .executes(CommandRunner.run("worldedit.butcher", UtilityCommands::butcher))), BUTCHER_SWITCHES);
    }

    /**
     * Spreads over the air at the player's level within the radius, and fills each column it
     * reaches down through the air, at most depth blocks.
     */
    private static void fill(CommandCall call) throws Exception {
        int radius = call.integer("radius");
        int depth = call.integer("depth", 1);
        int maxRadius = call.worldEdit().getConfiguration().maxRadius;
        // A negative maxRadius means no limit.
        if (maxRadius >= 0 && radius > maxRadius) {
            throw new MaxRadiusException();
        }
        Pattern pattern = call.pattern("pattern");
        World world = call.world();
        Vector origin = call.player().getBlockIn();
        PackedBlockList blocks = new PackedBlockList(1);
        // seen holds every column ever queued, so each column is visited once and the walk ends.
        Set<Vector> seen = new HashSet<>(List.of(origin));
        ArrayDeque<Vector> next = new ArrayDeque<>(seen);
        while (!next.isEmpty()) {
            Vector at = next.poll();
            double dx = at.getX() - origin.getX();
            double dz = at.getZ() - origin.getZ();
            // Columns outside the circle or not air are skipped and not spread from, so the walk
            // stays inside the circle and stops at solid blocks.
            if (dx * dx + dz * dz > radius * radius || world.getLazyBlock(at).getType() != 0) {
                continue;
            }
            // Counts down from the player's level itself: depth 1 fills only that block, depth 3
            // fills it and the two below. It stops at the first non-air block or below y = 0.
            for (int y = 0; y < depth && at.getY() - y >= 0; y++) {
                Vector below = new Vector(at.getX(), at.getY() - y, at.getZ());
                if (world.getLazyBlock(below).getType() != 0) {
                    break;
                }
                blocks.add(below, pattern.apply(below));
            }
            for (int side = 0; side < 4; side++) {
                // Java's % keeps the sign, so sides 0 to 3 give offsets (-1, 0), (0, -1), (1, 0)
                // and (0, 1), the four horizontal neighbours.
                Vector beside = new Vector(at.getX() + (side - 1) % 2, at.getY(), at.getZ() + (side - 2) % 2);
                if (seen.add(beside)) {
                    next.add(beside);
                }
            }
        }
        // All blocks are collected first and written together; write returns the count that is
        // printed.
        call.actor().print(BlockWriteOperation.write(call.editSession(), blocks) + " block(s) have been created.");
    }

    private static void butcher(CommandCall call) {
        Player player = call.player();
        LocalConfiguration config = call.worldEdit().getConfiguration();
        int radius = call.integer("radius", config.butcherDefaultRadius);
        // The cap also bounds -1, which means the whole world.
        if (config.butcherMaxRadius >= 0 && (radius < 0 || radius > config.butcherMaxRadius)) {
            // With a cap of 20, a radius of -1 or of 50 becomes 20.
            radius = config.butcherMaxRadius;
        }
        Set<World.MobKind> kinds = EnumSet.noneOf(World.MobKind.class);
        for (int i = 0; i < BUTCHER_SWITCHES.length(); i++) {
            char flag = BUTCHER_SWITCHES.charAt(i);
            // A switch used without its permission stops the command before any mob is killed.
            if (call.flag(flag) && !player.hasPermission("worldedit.butcher." + BUTCHER_NODES[i])) {
                throw new CommandFailure("You are not permitted to use -" + flag + ".");
            } else if (call.flag(flag) && i < World.MobKind.values().length) {
                kinds.add(World.MobKind.values()[i]);
            }
        }
        int killed = player.getWorld().killMobs(player.getPosition(), radius, kinds, call.flag('l'));
        player.print("Killed " + killed + " mob(s).");
    }
}
