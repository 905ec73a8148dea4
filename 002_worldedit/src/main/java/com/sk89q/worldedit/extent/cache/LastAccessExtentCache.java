package com.sk89q.worldedit.extent.cache;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.extent.AbstractDelegateExtent;
import com.sk89q.worldedit.extent.Extent;

/**
 * This caches only the last block retrieved.
 */
public class LastAccessExtentCache extends AbstractDelegateExtent {

    private BaseBlock lastBlock;
    private int lastX;
    private int lastY;
    private int lastZ;

    /**
     * Create a new instance.
     *
     * @param extent the extent
     */
    public LastAccessExtentCache(Extent extent) {
        super(extent);
    }

    @Override
    public BaseBlock getLazyBlock(Vector position) {
        int x = position.getBlockX();
        int y = position.getBlockY();
        int z = position.getBlockZ();
        // No cache at all? Cache it
        if (lastBlock == null) {
            lastBlock = super.getLazyBlock(position);
            lastX = x;
            lastY = y;
            lastZ = z;
            return lastBlock;
        }
        // Cached position equals the given position. Return cache
        if (x == lastX && y == lastY && z == lastZ) {
            return lastBlock;
        }
        // no luck. Access parent
        lastBlock = super.getLazyBlock(position);
        lastX = x;
        lastY = y;
        lastZ = z;
        return lastBlock;
    }

    @Override
    public boolean setBlock(Vector location, BaseBlock block) throws WorldEditException {
        if (lastBlock != null) {
            // A write to the cached position clears the cache so the next read sees the new block.
            // Writes elsewhere keep it.
            if (location.getBlockX() == lastX && location.getBlockY() == lastY && location.getBlockZ() == lastZ) {
                lastBlock = null;
            }
        }
        return super.setBlock(location, block);
    }
}
