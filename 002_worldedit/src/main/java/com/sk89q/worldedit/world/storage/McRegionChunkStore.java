package com.sk89q.worldedit.world.storage;

import com.sk89q.worldedit.Vector2D;

/**
 * Chunks stored in region files of 32 by 32 chunks.
 */
public final class McRegionChunkStore {

    private McRegionChunkStore() {
    }

    /**
     * The name of the region file that holds a chunk, in the world's region folder.
     */
    public static String getFilename(Vector2D chunk) {
        // An arithmetic shift floors, so chunk -1 is in region -1.
        return "r." + (chunk.getBlockX() >> 5) + "." + (chunk.getBlockZ() >> 5) + ".mca";
    }

}
