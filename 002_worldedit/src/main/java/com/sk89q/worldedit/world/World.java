package com.sk89q.worldedit.world;

import com.sk89q.worldedit.BlockVector2D;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.Vector2D;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.biome.BaseBiome;
import com.sk89q.worldedit.world.registry.WorldData;

import java.util.Set;

/**
 * A world of the platform. Its {@code setBlock} writes without fixing the lighting, which
 * {@link #fixLighting} does afterwards for whole chunks.
 */
public interface World extends Extent {

    String getName();

    void fixLighting(Iterable<BlockVector2D> chunks);

    WorldData getWorldData();

    /**
     * Set the biome of a column.
     */
    void setBiome(Vector2D position, BaseBiome biome);

    /**
     * The kinds of mob that {@link #killMobs} spares unless they are named.
     */
    enum MobKind { ANIMALS, PETS, NPCS, GOLEMS, AMBIENT, TAGGED }

    /**
     * Remove the living mobs within the radius, or in the whole world when it is negative: monsters
     * always, the other mobs only when their kinds are named.
     *
     * @param lightning whether a lightning bolt strikes where each mob was
     * @return the number of mobs removed
     */
    int killMobs(Vector origin, double radius, Set<MobKind> kinds, boolean lightning);

    /**
     * @return the operation that regenerates the region's chunks through the edit session,
     *     keeping the blocks outside the region
     */
    Operation regenerate(Region region, EditSession editSession);

    /** Drop the items that the block gives when it is broken. */
    void dropBlockItems(Vector position, BaseBlock block);

}
