package com.sk89q.worldedit;

import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.blocks.BlockType;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extent.AbstractDelegateExtent;
import com.sk89q.worldedit.extent.cache.LastAccessExtentCache;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.function.operation.RunContext;
import com.sk89q.worldedit.history.change.BlockChange;
import com.sk89q.worldedit.history.changeset.BlockOptimizedHistory;
import com.sk89q.worldedit.util.collection.PackedBlockList;
import com.sk89q.worldedit.world.World;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One edit of a world: the blocks it sets, under a change limit, with every change written kept
 * for undo.
 *
 * <p>With the queue enabled, blocks are only queued when set, and written by {@link #commit()}
 * (in steps) or {@link #flushQueue()}; blocks that attach to others are written after the rest.
 * Lighting is fixed for the written chunks once the queue is empty.
 */
public class EditSession extends AbstractDelegateExtent {

    private final World world;
    private final Player player;
    private final BlockOptimizedHistory changeSet = new BlockOptimizedHistory();
    /** Queued writes: the block before (null when the write is not recorded) and the new block. */
    private final PackedBlockList queue = new PackedBlockList(2);
    private final PackedBlockList lastQueue = new PackedBlockList(2);
    private final Set<BlockVector2D> dirtyChunks = new LinkedHashSet<>();
    private final int blockChangeLimit;
    private int changes;
    private boolean queueEnabled;

    /**
     * @param blockChangeLimit the most blocks this edit may set, or -1 for no limit
     * @param player the player the edit is for, or null
     */
    public EditSession(World world, int blockChangeLimit, Player player) {
        super(new LastAccessExtentCache(world));
        this.world = world;
        this.player = player;
        this.blockChangeLimit = blockChangeLimit;
    }

    public World getWorld() {
        return world;
    }

    public void enableQueue() {
        queueEnabled = true;
    }

    /**
     * Set a block, counted against the limit and recorded for undo once written.
     *
     * @return whether the block differs from the one there
     */
    @Override
    public boolean setBlock(Vector position, BaseBlock block) throws MaxChangedBlocksException {
        BaseBlock previous = getLazyBlock(position);
        if (previous.equals(block)) {
            return false;
        }
        if (blockChangeLimit >= 0 && changes >= blockChangeLimit) {
            throw new MaxChangedBlocksException(blockChangeLimit);
        }
        changes++;
        put(position.toBlockVector(), previous, block);
        return true;
    }

    /**
     * Set a block in its place in the queue, outside the limit and the history.
     */
    public void smartSetBlock(Vector position, BaseBlock block) {
        put(position.toBlockVector(), null, block);
    }

    private void put(BlockVector position, BaseBlock previous, BaseBlock block) {
        if (queueEnabled) {
            (BlockType.shouldPlaceLast(block) ? lastQueue : queue).add(position, previous, block);
        } else {
            write(position, previous, block);
        }
    }

    private void write(BlockVector position, BaseBlock previous, BaseBlock block) {
        try {
            super.setBlock(position, block);
        } catch (WorldEditException e) {
            // The worlds of this platform write without checked failures.
            throw new IllegalStateException(e);
        }
        dirtyChunks.add(new BlockVector2D(position.getBlockX() >> 4, position.getBlockZ() >> 4));
        if (previous != null) {
            changeSet.add(new BlockChange(position, previous, block));
        }
    }

    /**
     * @return the number of blocks queued and not yet written
     */
    public int queuedBlockCount() {
        return queue.remaining() + lastQueue.remaining();
    }

    /**
     * Write the queued blocks in steps as the run context allows, then fix the lighting.
     *
     * @return the operation that writes, or {@code null} when nothing is queued
     */
    public Operation commit() {
        if (queuedBlockCount() == 0) {
            fixLighting();
            return null;
        }
        return new Operation() {
            @Override
            public Operation resume(RunContext run) {
                return writeQueued(run) ? this : null;
            }

            @Override
            public void cancel() {
            }

            @Override
            public void addStatusMessages(List<String> messages) {
                messages.add(getBlockChangeCount() + " blocks changed");
            }
        };
    }

    /**
     * Write every queued block now.
     */
    public void flushQueue() {
        writeQueued(new RunContext());
    }

    /**
     * Write queued blocks while the run context allows, the attached ones last, and fix the
     * lighting once none are left.
     *
     * @return whether blocks are left
     */
    private boolean writeQueued(RunContext run) {
        for (PackedBlockList list : new PackedBlockList[] {queue, lastQueue}) {
            Iterator<PackedBlockList.Entry> entries = list.drainEntries();
            while (entries.hasNext()) {
                PackedBlockList.Entry entry = entries.next();
                write(entry.position, entry.first, entry.second);
                if (!run.shouldContinue() && queuedBlockCount() > 0) {
                    return true;
                }
            }
        }
        discardQueue();
        fixLighting();
        return false;
    }

    /**
     * Drop the queued blocks that are not written yet.
     */
    public void discardQueue() {
        queue.clear();
        lastQueue.clear();
    }

    private void fixLighting() {
        if (!dirtyChunks.isEmpty()) {
            List<BlockVector2D> chunks = new ArrayList<>(dirtyChunks);
            dirtyChunks.clear();
            WorldEdit.getInstance().getLightingScheduler().schedule(world, chunks, player, null);
        }
    }

    /**
     * @return the number of changes written and kept for undo
     */
    public int getBlockChangeCount() {
        return changeSet.size();
    }

    public BlockOptimizedHistory getChangeSet() {
        return changeSet;
    }

}
