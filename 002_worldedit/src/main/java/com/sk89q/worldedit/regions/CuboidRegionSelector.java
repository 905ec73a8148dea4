package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.world.World;

/**
 * A cuboid selection in one world, made by choosing its two corners.
 */
public class CuboidRegionSelector {

    private final World world;
    private BlockVector pos1;
    private BlockVector pos2;

    public CuboidRegionSelector(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    /**
     * @return whether the first corner moved
     */
    public boolean selectPrimary(BlockVector position) {
        boolean changed = !position.equals(pos1);
        pos1 = position;
        return changed;
    }

    /**
     * @return whether the second corner moved
     */
    public boolean selectSecondary(BlockVector position) {
        boolean changed = !position.equals(pos2);
        pos2 = position;
        return changed;
    }

    public boolean isDefined() {
        return pos1 != null && pos2 != null;
    }

    /**
     * @return the number of blocks selected, or -1 while a corner is missing
     */
    public long getArea() {
        return isDefined() ? new CuboidRegion(pos1, pos2).getArea() : -1;
    }

    public CuboidRegion getRegion() throws IncompleteRegionException {
        if (!isDefined()) {
            throw new IncompleteRegionException();
        }
        return new CuboidRegion(pos1, pos2);
    }

}
