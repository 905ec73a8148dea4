package com.sk89q.worldedit.world;

import com.sk89q.worldedit.BlockVector2D;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.world.registry.WorldData;

/**
 * A world of the platform. Its {@code setBlock} writes without fixing the lighting, which
 * {@link #fixLighting} does afterwards for whole chunks.
 */
public interface World extends Extent {

    String getName();

    void fixLighting(Iterable<BlockVector2D> chunks);

    WorldData getWorldData();

    /**
     * Drop the items that the block gives when it is broken.
     */
    void dropBlockItems(Vector position, BaseBlock block);

}
