package com.sk89q.worldedit.world;

import com.sk89q.worldedit.BlockVector2D;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.regions.Region;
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
     * @return the operation that regenerates the region's chunks through the edit session,
     *     keeping the blocks outside the region
     */
    Operation regenerate(Region region, EditSession editSession);

    /** Drop the items that the block gives when it is broken. */
    void dropBlockItems(Vector position, BaseBlock block);

}
