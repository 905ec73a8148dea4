/*
 * Records one position together with the block before and the block after a change. The three
 * fields are set once in the constructor and have no setters.
 */
package com.sk89q.worldedit.history.change;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.blocks.BaseBlock;

/**
 * A block that changed from one block to another.
 */
public class BlockChange implements Change {

    private final BlockVector position;
    /**
     * This is the block that was at the position before the change.
     */
    private final BaseBlock previous;
    private final BaseBlock current;

    public BlockChange(BlockVector position, BaseBlock previous, BaseBlock current) {
        this.position = position;
        this.previous = previous;
        this.current = current;
    }

    public BlockVector getPosition() {
        return position;
    }

    public BaseBlock getPrevious() {
        return previous;
    }

    public BaseBlock getCurrent() {
        return current;
    }

}
