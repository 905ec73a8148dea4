package com.sk89q.worldedit.function.mask;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.extent.Extent;

import java.util.Collection;

import javax.annotation.Nullable;

/**
 * Tests whether a block is one of a list; a listed block with data -1 matches any data value.
 */
public class BlockMask extends AbstractExtentMask {

    private final Collection<BaseBlock> blocks;

    public BlockMask(Extent extent, Collection<BaseBlock> blocks) {
        super(extent);
        this.blocks = blocks;
    }

    @Override
    public boolean test(Vector vector) {
        BaseBlock block = getExtent().getLazyBlock(vector);
        for (BaseBlock listed : blocks) {
            if (listed.matches(block)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public Mask2D toMask2D() {
        return null;
    }

}
