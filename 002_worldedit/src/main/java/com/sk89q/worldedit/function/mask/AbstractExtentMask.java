package com.sk89q.worldedit.function.mask;

import com.sk89q.worldedit.extent.Extent;

/**
 * A mask that tests the blocks of an extent.
 */
public abstract class AbstractExtentMask implements Mask {

    private final Extent extent;

    protected AbstractExtentMask(Extent extent) {
        this.extent = extent;
    }

    public Extent getExtent() {
        return extent;
    }

}
