/*
 * Forwards every read and write to the wrapped extent unchanged, so a subclass overrides only the
 * calls it needs to change and passes the rest through.
 */
package com.sk89q.worldedit.extent;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;

/**
 * An extent that passes every call on to another extent.
 */
public abstract class AbstractDelegateExtent implements Extent {

    /**
     * Set at construction; every call reaches it.
     */
    private final Extent extent;

    protected AbstractDelegateExtent(Extent extent) {
        this.extent = extent;
    }

    @Override
    public BaseBlock getBlock(Vector position) {
        return extent.getBlock(position);
    }

    @Override
    public BaseBlock getLazyBlock(Vector position) {
        return extent.getLazyBlock(position);
    }

    @Override
    public boolean setBlock(Vector position, BaseBlock block) throws WorldEditException {
        return extent.setBlock(position, block);
    }

}
