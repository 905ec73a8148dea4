/*
 * Adds /replace, /smooth and /regen for the player's selection. Replace and smooth run their
 * per-position or per-column work through visit. visit is a single-pass Operation, counted by
 * CountedOperation and completed at once on the command's edit session. Smooth is public so the
 * smooth brush can share its height-map averaging. Regen instead builds the world's regeneration
 * operation on a queued edit session and submits it to the operation scheduler, which reports back
 * through completion callbacks.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.blocks.BlockType;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Flags;
import com.sk89q.worldedit.command.brigadier.LogMode;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.function.operation.CountedOperation;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.function.operation.Operations;
import com.sk89q.worldedit.function.operation.RunContext;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.util.operation.OperationCompletion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;

/**
 * Registers the commands that edit the selection.
 */
public final class RegionCommands {

    /**
     * Written above a lowered column's new surface.
     */
    private static final BaseBlock AIR = new BaseBlock(0, 0);

    /** The work of an edit at one position, or at one column with y its bottom. */
    private interface Work {
        /** @return the number of blocks changed */
        int apply(int x, int y, int z) throws WorldEditException;
    }

    private RegionCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        Nodes.register(dispatcher, Nodes.literal("/replace", "Replace the selection's blocks that match a mask")
                .executes(Nodes.USAGE)
                .then(Nodes.word("from").executes(Nodes.USAGE)
                        .then(Nodes.word("to")
                                .executes(CommandRunner.run("worldedit.region.replace", LogMode.REGION, RegionCommands::replace)))));
        Nodes.registerWithFlags(dispatcher, Nodes.literal("/smooth", "Smooth the selection's terrain")
                .executes(CommandRunner.run("worldedit.region.smooth", LogMode.REGION, RegionCommands::smooth))
                .then(Nodes.integer("iterations", 1)
                        .executes(CommandRunner.run("worldedit.region.smooth", LogMode.REGION, RegionCommands::smooth))),
                Flags.of("n").value('m', "mask"));
        Nodes.register(dispatcher, Nodes.literal("/regen", "Regenerate the selection's chunks")
                .executes(CommandRunner.run("worldedit.regen", LogMode.REGION, RegionCommands::regen)));
    }

    private static void replace(CommandCall call) throws WorldEditException {
        Region region = call.region();
        EditSession editSession = call.editSession();
        Mask from = call.mask("from");
        Pattern to = call.pattern("to");
        // The pattern is applied only where the mask matches, and a position counts only when
        // setBlock reports a change.
        int count = visit(region, false, (x, y, z) -> {
            Vector position = new Vector(x, y, z);
            return from.test(position) && editSession.setBlock(position, to.apply(position)) ? 1 : 0;
        });
        call.actor().print(count + " block(s) have been replaced.");
    }

    private static void smooth(CommandCall call) throws WorldEditException {
        // The -m mask may be absent; ground accepts a null mask as matching every block.
        int count = smooth(call.region(), call.integer("iterations", 1), call.flag('n'), call.maskFlag('m'), call.editSession());
        call.actor().print("Terrain's height map smoothed. " + count + " block(s) changed.");
    }

    /**
     * Each column's highest ground block is moved toward the average height around it, once per
     * iteration; {@code -n} counts only natural terrain as ground, {@code -m} only the mask's blocks.
     * The smooth brush smooths this way too.
     *
     * @return the number of blocks changed
     */
    public static int smooth(Region region, int iterations, boolean natural, Mask mask, EditSession editSession)
            throws WorldEditException {
        Vector min = region.getMinimumPoint();
        int top = region.getMaximumPoint().getBlockY();
        int width = region.getMaximumPoint().getBlockX() - min.getBlockX() + 1;
        // Width and length are inclusive spans of the bounding box, giving one height slot per
        // column.
        int length = region.getMaximumPoint().getBlockZ() - min.getBlockZ() + 1;
        // Below the column's bottom when it has no ground.
        int[] heights = new int[width * length];
        // In column mode y is the selection's lowest y, so each column is scanned from the top of
        // the selection down to that bottom. Each column's slot is (x − min x) × length + z − min
        // z.
        visit(region, true, (x, bottom, z) -> {
            int y = top;
            while (y >= bottom && !ground(editSession, mask, natural, new Vector(x, y, z))) {
                y--;
            }
            heights[(x - min.getBlockX()) * length + z - min.getBlockZ()] = y;
            return 0;
        });
        double[] average = new double[heights.length];
        for (int i = 0; i < heights.length; i++) {
            average[i] = heights[i];
        }
        // Each pass averages a column with those of its up to eight neighbours that have ground,
        // clamped at the box edges. It reads only the last pass's values. A row of heights 60, 60,
        // 63 becomes 60, 61, 61.5 after one pass.
        for (int i = 0; i < iterations; i++) {
            double[] next = new double[average.length];
            for (int x = 0; x < width; x++) {
                for (int z = 0; z < length; z++) {
                    double sum = 0;
                    int n = 0;
                    // Columns without ground don't count.
                    for (int nx = Math.max(x - 1, 0); nx <= Math.min(x + 1, width - 1); nx++) {
                        for (int nz = Math.max(z - 1, 0); nz <= Math.min(z + 1, length - 1); nz++) {
                            // Ground is judged on the starting heights, so a column without ground
                            // never joins an average.
                            if (heights[nx * length + nz] >= min.getBlockY()) {
                                sum += average[nx * length + nz];
                                n++;
                            }
                        }
                    }
                    // A column with no ground anywhere in its neighbourhood keeps its value.
                    // Columns without ground still receive averages, but they are skipped when
                    // writing.
                    next[x * length + z] = n > 0 ? sum / n : average[x * length + z];
                }
            }
            average = next;
        }
        // The lambda needs an effectively final reference to the last pass.
        double[] smoothed = average;
        return visit(region, true, (x, bottom, z) -> {
            int i = (x - min.getBlockX()) * length + z - min.getBlockZ();
            int old = heights[i];
            // The target is rounded and kept at or above the bottom, so 61.5 becomes 62.
            int target = Math.max((int) Math.round(smoothed[i]), bottom);
            if (old < bottom || target == old) {
                return 0;
            }
            // Raised: the surface block goes up over copies of the one under it; lowered: air above.
            BaseBlock surface = editSession.getLazyBlock(new Vector(x, old, z));
            BaseBlock under = editSession.getLazyBlock(new Vector(x, old - 1, z));
            int changed = 0;
            // Raising 60 to 62 writes the under block at 60 and 61 and the surface at 62. Lowering
            // 63 to 61 writes the surface at 61 and air at 62 and 63.
            for (int y = Math.min(old, target); y <= Math.max(old, target); y++) {
                if (editSession.setBlock(new Vector(x, y, z), y == target ? surface : y > target ? AIR : under)) {
                    changed++;
                }
            }
            return changed;
        });
    }

    /**
     * Ground is any non-air block that is also natural terrain under -n and matches the mask when
     * one is given.
     */
    private static boolean ground(EditSession editSession, Mask mask, boolean natural, Vector position) {
        int type = editSession.getLazyBlock(position).getType();
        return type != 0 && (!natural || BlockType.isNaturalTerrain(type)) && (mask == null || mask.test(position));
    }

    /**
     * Regenerates the selection's chunks on the scheduler, after the edits already queued.
     */
    private static void regen(CommandCall call) throws WorldEditException {
        Region region = call.region();
        EditSession editSession = call.queuedEditSession();
        Operation regeneration = call.world().regenerate(region, editSession);
        Actor actor = call.actor();
        // The scheduler runs the operation, so its outcome is reported only through these
        // callbacks.
        call.worldEdit().getOperationScheduler().submit(actor, editSession, regeneration, new OperationCompletion() {
            @Override
            public void onSuccess() {
                List<String> messages = new ArrayList<>();
                // The regeneration's own status messages are joined with commas into the reply.
                regeneration.addStatusMessages(messages);
                actor.print("Region regenerated (" + String.join(", ", messages) + ").");
            }

            @Override
            public void onFailure(WorldEditException e) {
                actor.printError(OperationCompletion.messageOf(e));
            }
        });
    }

    /**
     * Does the work at each position of the region, or at each column, as an operation that
     * counts the blocks changed. The blocks are queued on the edit session, which the scheduler
     * writes once the command is done.
     *
     * @return the number of blocks changed
     */
    private static int visit(Region region, boolean columns, Work work) throws WorldEditException {
        Vector min = region.getMinimumPoint();
        Vector max = region.getMaximumPoint();
        // A one-element array lets the anonymous operation add to the count from inside.
        int[] changed = {0};
        Operation visit = new Operation() {
            @Override
            public Operation resume(RunContext run) throws WorldEditException {
                for (int x = min.getBlockX(); x <= max.getBlockX(); x++) {
                    for (int z = min.getBlockZ(); z <= max.getBlockZ(); z++) {
                        // In column mode this loop runs once per column, at the lowest y.
                        for (int y = min.getBlockY(); y <= (columns ? min.getBlockY() : max.getBlockY()); y++) {
                            // Positions in the bounding box but outside the region are skipped. In
                            // column mode, a column whose lowest point lies outside is skipped
                            // whole.
                            if (region.contains(new Vector(x, y, z))) {
                                changed[0] += work.apply(x, y, z);
                            }
                        }
                    }
                }
                // Returning null ends the operation after this single pass.
                return null;
            }

            @Override
            public void cancel() {
            }

            @Override
            public void addStatusMessages(List<String> messages) {
            }
        };
        // Operations.complete drives the operation, and afterwards the supplier reads the count
        // from the array.
        CountedOperation counted = new CountedOperation(visit, () -> changed[0]);
        Operations.complete(counted);
        return counted.getAffected();
    }
}
