package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.function.operation.BlockWriteOperation;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.util.collection.PackedBlockList;
import com.sk89q.worldedit.world.World;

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
        Region region = call.region();
        Vector min = region.getMinimumPoint();
        Vector size = region.getMaximumPoint().subtract(min);
        size = new Vector(size.getX() + 1, size.getY() + 1, size.getZ() + 1);
        CuboidClipboard clipboard = new CuboidClipboard(size, min.subtract(call.player().getBlockIn()));
        World world = call.world();
        for (int x = 0; x < size.getBlockX(); x++) {
            for (int y = 0; y < size.getBlockY(); y++) {
                for (int z = 0; z < size.getBlockZ(); z++) {
                    clipboard.setBlock(new Vector(x, y, z),
                            world.getBlock(new Vector(min.getX() + x, min.getY() + y, min.getZ() + z)));
                }
            }
        }
        call.session().setClipboard(clipboard);
        call.player().print((size.getBlockX() * size.getBlockY() * size.getBlockZ()) + " block(s) copied.");
    }

    private static void paste(CommandCall call) throws Exception {
        CuboidClipboard clipboard = call.session().getClipboard();
        Vector size = clipboard.getSize();
        Vector at = call.player().getBlockIn();
        Vector min = new Vector(at.getX() + clipboard.getOffset().getX(), at.getY() + clipboard.getOffset().getY(),
                at.getZ() + clipboard.getOffset().getZ());
        PackedBlockList blocks = new PackedBlockList(1);
        for (int x = 0; x < size.getBlockX(); x++) {
            for (int y = 0; y < size.getBlockY(); y++) {
                for (int z = 0; z < size.getBlockZ(); z++) {
                    blocks.add(new Vector(min.getX() + x, min.getY() + y, min.getZ() + z),
                            clipboard.getBlock(new Vector(x, y, z)));
                }
            }
        }
        int changed = BlockWriteOperation.write(call.editSession(), blocks);
        call.actor().print("The clipboard has been pasted at " + at.toBlockVector() + " (" + changed + " block(s) changed).");
    }
}
