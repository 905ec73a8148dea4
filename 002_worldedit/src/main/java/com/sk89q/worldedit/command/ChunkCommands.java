/*
 * Registers two commands that report chunk coordinates and the region file name for each chunk:
 * one for the chunk the player stands in, and one for every chunk in the player's current region.
 * Each handler is passed to CommandRunner.run together with its own "worldedit." key string.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.Vector2D;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.world.storage.McRegionChunkStore;

import java.util.Set;

import net.minecraft.command.ICommandSender;

public final class ChunkCommands {

    private ChunkCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        Nodes.register(dispatcher, Nodes.literal("/chunkinfo")
                .executes(CommandRunner.run("worldedit.chunkinfo", ChunkCommands::chunkInfo)));
        Nodes.register(dispatcher, Nodes.literal("/listchunks")
                .executes(CommandRunner.run("worldedit.listchunks", ChunkCommands::listChunks)));
    }

    private static void chunkInfo(CommandCall call) {
        Player player = call.player();
        Vector pos = player.getBlockIn();
        // Floor division by 16.0 rather than int division, so negative block coordinates land in
        // the right chunk: block X -1 gives floor(-0.0625) = -1, while -1 / 16 in int arithmetic
        // would give 0.
        int chunkX = (int) Math.floor(pos.getBlockX() / 16.0);
        int chunkZ = (int) Math.floor(pos.getBlockZ() / 16.0);
        player.print("Chunk: " + chunkX + ", " + chunkZ);
        player.print("Region file: region/"
                + McRegionChunkStore.getFilename(new Vector2D(chunkX, chunkZ)));
    }

    private static void listChunks(CommandCall call) throws Exception {
        Player player = call.player();
        // This method declares throws Exception, so a failure while fetching the region leaves the
        // handler before anything is printed.
        Set<Vector2D> chunks = call.region().getChunks();
        for (Vector2D chunk : chunks) {
            player.print(chunk.getBlockX() + ", " + chunk.getBlockZ()
                    + " in region/" + McRegionChunkStore.getFilename(chunk));
        }
    }
}
