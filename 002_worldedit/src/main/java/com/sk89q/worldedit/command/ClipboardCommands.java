/*
 * Copy reads every block of the selection's bounding box into a CuboidClipboard stored on the
 * session. With the blocks it stores the box's minimum corner relative to the player's block.
 * Paste takes that clipboard and rebuilds absolute positions from the player's current block plus
 * the stored offset. It then hands the whole list to BlockWriteOperation in one write.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.function.operation.BlockWriteOperation;
import com.sk89q.worldedit.util.collection.PackedBlockList;

import net.minecraft.command.ICommandSender;

/**
 * Registers the clipboard commands. A copy keeps where the selection lay from the player, and a
 * paste puts the blocks there from the player again.
 */
public final class ClipboardCommands {

    private ClipboardCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        Nodes.register(dispatcher, Nodes.literal("/copy", "Copy the selection to the clipboard")
                .executes(CommandRunner.run("worldedit.clipboard.copy", ClipboardCommands::copy)));
        Nodes.register(dispatcher, Nodes.literal("/paste", "Paste the clipboard's contents")
                .executes(CommandRunner.run("worldedit.clipboard.paste", ClipboardCommands::paste)));
    }

    private static void copy(CommandCall call) throws Exception {
        Vector min = call.region().getMinimumPoint();
        Vector max = call.region().getMaximumPoint();
        // Size is max − min + 1 on each axis. The offset is min minus the player's block, so min
        // (10, 64, 10) with the player at (12, 64, 15) stores (−2, 0, −5).
        CuboidClipboard clipboard = new CuboidClipboard(new Vector(max.getX() - min.getX() + 1,
                max.getY() - min.getY() + 1, max.getZ() - min.getZ() + 1), min.subtract(call.player().getBlockIn()));
        int count = 0;
        // These bounds are inclusive because they are differences, so they cover the same sizes
        // the paste loops cover with <. Positions inside the box but outside a non-cuboid region
        // are copied too.
        for (int x = 0; x <= max.getX() - min.getX(); x++) {
            for (int y = 0; y <= max.getY() - min.getY(); y++) {
                // count rises once per inner step, so it ends as width × height × length.
                for (int z = 0; z <= max.getZ() - min.getZ(); z++, count++) {
                    clipboard.setBlock(new Vector(x, y, z), call.world().getBlock(new Vector(min.getX() + x, min.getY() + y, min.getZ() + z)));
                }
            }
        }
        call.session().setClipboard(clipboard);
        call.actor().print(count + " block(s) copied.");
    }

    private static void paste(CommandCall call) throws Exception {
        CuboidClipboard clipboard = call.session().getClipboard();
        Vector size = clipboard.getSize();
        Vector at = call.player().getBlockIn();
        Vector offset = clipboard.getOffset();
        PackedBlockList blocks = new PackedBlockList(1);
        for (int x = 0; x < size.getX(); x++) {
            for (int y = 0; y < size.getY(); y++) {
                for (int z = 0; z < size.getZ(); z++) {
                    // Adding the stored offset to the current block puts the paste at the same
                    // place relative to the player as the copy was.
                    blocks.add(new Vector(at.getX() + offset.getX() + x, at.getY() + offset.getY() + y, at.getZ() + offset.getZ() + z),
                            clipboard.getBlock(new Vector(x, y, z)));
                }
            }
        }
        int changed = BlockWriteOperation.write(call.editSession(), blocks);
        call.actor().print("The clipboard has been pasted at " + at + " (" + changed + " block(s) changed).");
    }
}
