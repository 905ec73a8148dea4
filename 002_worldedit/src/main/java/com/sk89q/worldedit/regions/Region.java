package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.Vector2D;

import java.util.Set;

/**
 * A selected space of blocks.
 */
public interface Region {

    Vector getMinimumPoint();

    Vector getMaximumPoint();

    boolean contains(Vector position);

    /**
     * @return the chunks that hold part of the region
     */
    Set<Vector2D> getChunks();

}
