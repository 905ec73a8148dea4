/*
 * Writes the entries of a PackedBlockList into an extent through the operation framework and
 * counts the setBlock calls that report a change. write is the entry point: it wraps the operation
 * in a CountedOperation, runs it to the end with Operations.complete and returns the count. resume
 * writes blocks while the run context allows, and returns itself until the iterator has no more
 * entries.
 */
package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.util.collection.PackedBlockList;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sets listed blocks in an extent, in their order, counting those that changed.
 */
public class BlockWriteOperation implements Operation, AffectedCounter {

    private final Extent extent;
    private final Iterator<Map.Entry<BlockVector, BaseBlock>> blocks;
    private int affected;

    private BlockWriteOperation(Extent extent, PackedBlockList blocks) {
        this.extent = extent;
        // The iterator is kept across resume calls, so each call continues where the last one
        // stopped.
        this.blocks = blocks.drain();
    }

    /**
     * @return the number of blocks that changed
     */
    public static int write(Extent extent, PackedBlockList blocks) throws WorldEditException {
        BlockWriteOperation write = new BlockWriteOperation(extent, blocks);
        CountedOperation counted = new CountedOperation(write, write);
        Operations.complete(counted);
        return counted.getAffected();
    }

    @Override
    public Operation resume(RunContext run) throws WorldEditException {
        while (blocks.hasNext() && run.shouldContinue()) {
            Map.Entry<BlockVector, BaseBlock> block = blocks.next();
            if (extent.setBlock(block.getKey(), block.getValue())) {
                affected++;
            }
        }
        // Returning null ends the operation; an empty list finishes on the first call with 0
        // affected.
        return blocks.hasNext() ? this : null;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void addStatusMessages(List<String> messages) {
    }

    @Override
    public int getAffected() {
        return affected;
    }

}
