/*
 * Masks an extent to positions whose block type counts as liquid, reading each block lazily from
 * the extent passed to the constructor.
 */
package com.sk89q.worldedit.function.mask;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BlockType;
import com.sk89q.worldedit.extent.Extent;

import javax.annotation.Nullable;

/**
 * Tests whether a block is liquid.
 */
public class LiquidBlockMask extends AbstractExtentMask {

    public LiquidBlockMask(Extent extent) {
        super(extent);
    }

    @Override
    public boolean test(Vector vector) {
        return BlockType.isLiquid(getExtent().getLazyBlock(vector).getType());
    }

    @Nullable
    @Override
    public Mask2D toMask2D() {
        // Returns null, so callers get no column-based 2D version of this mask.
        return null;
    }

}
