package com.sk89q.worldedit.world.storage;

import com.sk89q.jnbt.CompoundTag;
import com.sk89q.jnbt.NBTInputStream;
import com.sk89q.worldedit.Vector2D;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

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

    /**
     * Read a chunk's NBT from the bytes of its region file. The file starts with a table of 1024
     * entries, one per chunk, each the chunk's first 4096-byte sector times 256 plus its sector
     * count; there the chunk's length, its compression (1 gzip, 2 zlib) and its data start.
     *
     * @return the chunk's tag, or null when the region file holds no such chunk
     */
    public static CompoundTag readChunk(byte[] region, Vector2D chunk) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(region);
        int location = buffer.getInt(((chunk.getBlockX() & 31) + (chunk.getBlockZ() & 31) * 32) * 4);
        if (location == 0) {
            return null;
        }
        int offset = (location >>> 8) * 4096;
        InputStream in = new ByteArrayInputStream(region, offset + 5, buffer.getInt(offset) - 1);
        in = region[offset + 4] == 1 ? new GZIPInputStream(in) : new InflaterInputStream(in);
        try (NBTInputStream nbt = new NBTInputStream(in)) {
            return (CompoundTag) nbt.readTag();
        }
    }

}
