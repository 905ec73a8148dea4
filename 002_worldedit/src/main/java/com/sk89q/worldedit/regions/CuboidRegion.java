/*
 * Holds a box by a min and a max corner taken from the two given corners. contains, getChunks and
 * getArea work on the whole-block coordinates of those corners, counting both ends.
 */
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.BlockVector2D;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.Vector2D;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The box between two corners, both included.
 */
public class CuboidRegion implements Region {

    private final Vector min;
    private final Vector max;

    public CuboidRegion(Vector pos1, Vector pos2) {
        this.min = pos1.getMinimum(pos2);
        this.max = pos1.getMaximum(pos2);
    }

    @Override
    public Vector getMinimumPoint() {
        return min;
    }

    @Override
    public Vector getMaximumPoint() {
        return max;
    }

    @Override
    public boolean contains(Vector position) {
        return position.getBlockX() >= min.getBlockX() && position.getBlockX() <= max.getBlockX()
                && position.getBlockY() >= min.getBlockY() && position.getBlockY() <= max.getBlockY()
                && position.getBlockZ() >= min.getBlockZ() && position.getBlockZ() <= max.getBlockZ();
    }

    @Override
    public Set<Vector2D> getChunks() {
        // A LinkedHashSet keeps the chunks in x-then-z loop order.
        Set<Vector2D> chunks = new LinkedHashSet<>();
        // Shifting right by 4 is floor division by 16, so negative coordinates land in the right
        // chunk. For example, x from -1 to 16 covers chunks -1, 0 and 1.
        for (int x = min.getBlockX() >> 4; x <= max.getBlockX() >> 4; x++) {
            for (int z = min.getBlockZ() >> 4; z <= max.getBlockZ() >> 4; z++) {
                chunks.add(new BlockVector2D(x, z));
            }
        }
        return chunks;
    }

    public long getArea() {
        // The cast to long comes before the multiplications so large boxes don't overflow int.
        // Each side adds 1 because both ends count, so a single block gives 1.
        return (long) (max.getBlockX() - min.getBlockX() + 1) * (max.getBlockY() - min.getBlockY() + 1)
                * (max.getBlockZ() - min.getBlockZ() + 1);
    }

    @Override
    public String toString() {
        return min.toBlockVector() + " - " + max.toBlockVector();
    }

}
