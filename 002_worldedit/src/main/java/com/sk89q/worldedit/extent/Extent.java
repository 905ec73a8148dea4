package com.sk89q.worldedit.extent;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;

/**
 * A space of blocks that can be read and written.
 */
public interface Extent {

    /**
     * @return the block, with its block entity data
     */
    BaseBlock getBlock(Vector position);

    /**
     * @return the block, possibly without its block entity data, which is cheaper to read
     */
    BaseBlock getLazyBlock(Vector position);

    /**
     * @return whether the block was changed
     */
    boolean setBlock(Vector position, BaseBlock block) throws WorldEditException;

}
