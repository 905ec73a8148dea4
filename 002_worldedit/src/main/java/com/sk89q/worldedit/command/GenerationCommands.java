/*
 * Adds /forestgen with optional size, tree type and density. The handler scans a square of columns
 * around the player and picks columns at random by the density. For each picked column it finds
 * the ground and asks TreeGenerator to plan a tree when that ground is grass or dirt. All planned
 * blocks gather in one PackedBlockList and one shared set. They are written to the edit session in
 * a single call once the scan ends.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.function.operation.BlockWriteOperation;
import com.sk89q.worldedit.util.TreeGenerator;
import com.sk89q.worldedit.util.collection.PackedBlockList;
import com.sk89q.worldedit.world.World;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.command.ICommandSender;

/**
 * Registers the generation commands.
 */
public final class GenerationCommands {

    private GenerationCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        Command<ICommandSender> forest = CommandRunner.run("worldedit.generation.forest", GenerationCommands::forest);
        Nodes.register(dispatcher, Nodes.literal("/forestgen", "Generate a forest").executes(forest)
                .then(Nodes.integer("size", 1).executes(forest)
                        .then(Nodes.word("type").executes(forest)
                                .then(Nodes.decimal("density", 0, 100).executes(forest)))));
    }

    /**
     * Trees on the grass and dirt within the size around the player, at most that far above or
     * below the player, on the density's percentage of the columns.
     */
    private static void forest(CommandCall call) throws WorldEditException {
        int size = call.integer("size", 10);
        TreeGenerator.TreeType type = call.has("type") ? call.treeType("type") : TreeGenerator.TreeType.TREE;
        // The density is given as a percentage and turned into a fraction here: the default 5
        // becomes 0.05.
        double density = call.decimal("density", 5) / 100;
        World world = call.world();
        Vector origin = call.player().getBlockIn();
        Random random = new Random();
        PackedBlockList blocks = new PackedBlockList(1);
        Set<Vector> taken = new HashSet<>();
        int trees = 0;
        // The square is 2 × size + 1 columns wide, so size 10 covers 441 columns, about 22 of them
        // at 5%.
        for (int x = origin.getBlockX() - size; x <= origin.getBlockX() + size; x++) {
            for (int z = origin.getBlockZ() - size; z <= origin.getBlockZ() + size; z++) {
                if (random.nextDouble() >= density) {
                    continue;
                }
                // The ground is the first block under the air from the top of the range.
                int y = Math.min(origin.getBlockY() + size, 255);
                // The scan stops at the lower bound even on air, and that air then fails the
                // ground test below.
                while (y > Math.max(origin.getBlockY() - size, 0) && world.getLazyBlock(new Vector(x, y, z)).getType() == 0) {
                    y--;
                }
                int ground = world.getLazyBlock(new Vector(x, y, z)).getType();
                if (ground == 2 || ground == 3) {
                    // The same block list and set go to every tree, so together they gather the
                    // whole forest. The world is read unchanged during the scan because nothing is
                    // written until the end.
                    TreeGenerator.generate(type, world, new Vector(x, y + 1, z), random, blocks, taken);
                    trees++;
                }
            }
        }
        BlockWriteOperation.write(call.editSession(), blocks);
        // The count is the number of generate calls made on grass or dirt.
        call.actor().print(trees + " tree(s) created.");
    }
}
