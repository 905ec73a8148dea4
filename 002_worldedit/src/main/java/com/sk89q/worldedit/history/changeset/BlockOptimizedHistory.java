/*
 * Stores history changes in two places: block changes whose positions fit the packed range go into
 * a compact two-column list of previous and current blocks, and every other change goes to the
 * inherited list. Iteration and size combine both stores, with inherited changes coming first in
 * either direction.
 */
package com.sk89q.worldedit.history.changeset;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterators;
import com.sk89q.worldedit.history.change.BlockChange;
import com.sk89q.worldedit.history.change.Change;
import com.sk89q.worldedit.util.collection.PackedBlockList;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A type of {@link ArrayListHistory} that optimizes {@link BlockChange}.
 * {@link BlockChange} instances whose position fits in a packed record are stored
 * compactly in a {@link PackedBlockList}; all other change types — and block
 * changes with out-of-range positions — are kept in the underlying change list.
 */
public class BlockOptimizedHistory extends ArrayListHistory {

    /**
     * Column 0 holds the previous block and column 1 the current one; add and next must keep this
     * order.
     */
    private final PackedBlockList blocks = new PackedBlockList(2);

    @Override
    public void add(Change change) {
        Preconditions.checkNotNull(change);

        // Without the fits check the packed list would throw on out-of-range positions; for
        // example y = 2048 fails because y must be below 2048, so that change goes to super.
        if (change instanceof BlockChange && PackedBlockList.fits(((BlockChange) change).getPosition())) {
            BlockChange blockChange = (BlockChange) change;
            blocks.add(blockChange.getPosition(), blockChange.getPrevious(), blockChange.getCurrent());
        } else {
            super.add(change);
        }
    }

    @Override
    public Iterator<Change> forwardIterator() {
        return Iterators.concat(super.forwardIterator(), blockChanges(0, 1));
    }

    @Override
    public Iterator<Change> backwardIterator() {
        // Backward reads packed records from the last index down; on an empty list the start is
        // -1, so this part yields nothing.
        return Iterators.concat(super.backwardIterator(), blockChanges(blocks.size() - 1, -1));
    }

    @Override
    public int size() {
        return super.size() + blocks.size();
    }

    private Iterator<Change> blockChanges(int start, int step) {
        return new Iterator<Change>() {
            private int index = start;

            @Override
            public boolean hasNext() {
                return index >= 0 && index < blocks.size();
            }

            @Override
            public Change next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }

                // Each call builds a new BlockChange whose blocks come from the packed list's
                // palette, not the objects given to add.
                Change change = new BlockChange(
                        blocks.positionAt(index),
                        blocks.blockAt(index, 0),
                        blocks.blockAt(index, 1));
                index += step;
                return change;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
