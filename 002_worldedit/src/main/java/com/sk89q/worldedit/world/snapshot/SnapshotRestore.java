package com.sk89q.worldedit.world.snapshot;

import com.sk89q.jnbt.ByteArrayTag;
import com.sk89q.jnbt.ByteTag;
import com.sk89q.jnbt.CompoundTag;
import com.sk89q.jnbt.Tag;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.MaxChangedBlocksException;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.Vector2D;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.function.operation.BackgroundOperation;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.function.operation.RunContext;
import com.sk89q.worldedit.regions.Region;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Restores a region from a snapshot: its chunks are read on the background thread, then the
 * region's blocks are set from them through the edit session.
 */
public class SnapshotRestore implements Operation {

    private final EditSession editSession;
    private final Region region;
    private final BackgroundOperation<Map<Vector2D, CompoundTag>> reading;
    private int missingChunks;

    public SnapshotRestore(Snapshot snapshot, EditSession editSession, Region region) {
        this.editSession = editSession;
        this.region = region;
        String world = editSession.getWorld().getName();
        Set<Vector2D> chunks = region.getChunks();
        this.reading = new BackgroundOperation<>(() -> snapshot.readChunks(world, chunks));
    }

    /**
     * @return the number of the region's chunks that the snapshot does not hold
     */
    public int getMissingChunks() {
        return missingChunks;
    }

    @Override
    public Operation resume(RunContext run) throws WorldEditException {
        if (reading.resume(run) != null) {
            return this;
        }
        Map<Vector2D, CompoundTag> chunks = reading.getResult();
        missingChunks = region.getChunks().size() - chunks.size();
        for (Map.Entry<Vector2D, CompoundTag> chunk : chunks.entrySet()) {
            restore(chunk.getKey(), (CompoundTag) chunk.getValue().getValue().get("Level"));
        }
        return null;
    }

    /**
     * Set the region's blocks in the chunk from its sections of 16 layers, which hold the block ids
     * in y, z, x order and the data values in half bytes; a section left out is air.
     */
    private void restore(Vector2D chunk, CompoundTag level) throws MaxChangedBlocksException {
        int[] blocks = new int[65536];
        for (CompoundTag section : level.getList("Sections", CompoundTag.class)) {
            Map<String, Tag> values = section.getValue();
            int base = ((ByteTag) values.get("Y")).getValue() << 12;
            byte[] ids = ((ByteArrayTag) values.get("Blocks")).getValue();
            byte[] data = ((ByteArrayTag) values.get("Data")).getValue();
            for (int i = 0; i < 4096; i++) {
                blocks[base + i] = (ids[i] & 255) << 4 | data[i >> 1] >> (i & 1) * 4 & 15;
            }
        }
        for (int i = 0; i < blocks.length; i++) {
            Vector position = new Vector(chunk.getBlockX() * 16 + (i & 15), i >> 8, chunk.getBlockZ() * 16 + (i >> 4 & 15));
            if (region.contains(position)) {
                editSession.setBlock(position, new BaseBlock(blocks[i] >> 4, blocks[i] & 15));
            }
        }
    }

    @Override
    public void cancel() {
        reading.cancel();
    }

    @Override
    public void addStatusMessages(List<String> messages) {
    }

}
