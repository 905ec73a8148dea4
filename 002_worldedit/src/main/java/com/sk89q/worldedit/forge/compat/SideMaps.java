package com.sk89q.worldedit.forge.compat;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.math.transform.AffineTransform;

/// Work out which of a shape's six sides each side of it turns into.
final class SideMaps {

    /**
     * Index i is side i: -y, +y, -z, +z, -x, +x.
     */
    private static final Vector[] SIDE_VECTORS = {
            new Vector(0, -1, 0),
            new Vector(0, 1, 0),
            new Vector(0, 0, -1),
            new Vector(0, 0, 1),
            new Vector(-1, 0, 0),
            new Vector(1, 0, 0)
    };

    private SideMaps() {
    }

    /// The side each side turns into under [transform]: the side whose outward normal ends up closest to where that
    /// side's normal points.
    static int[] sideMap(AffineTransform transform) {
        int[] sides = new int[6];
        // Subtracting the moved origin drops any translation. Shifting by (5, 0, 0) takes (0, -1,
        // 0) to (5, -1, 0), then back to (0, -1, 0), so side 0 stays 0.
        Vector zero = transform.apply(Vector.ZERO);
        for (int side = 0; side < 6; side++) {
            Vector moved = transform.apply(SIDE_VECTORS[side]).subtract(zero);
            int best = side;
            double bestDot = Double.NEGATIVE_INFINITY;
            for (int candidate = 0; candidate < 6; candidate++) {
                double dot = moved.dot(SIDE_VECTORS[candidate]);
                // The comparison is strict, so on a tie, such as a 45-degree turn, the lower-index
                // side wins.
                if (dot > bestDot) {
                    bestDot = dot;
                    best = candidate;
                }
            }
            sides[side] = best;
        }
        return sides;
    }

    /// Whether every side maps to itself.
    static boolean isIdentity(int[] sides) {
        for (int side = 0; side < 6; side++) {
            if (sides[side] != side) {
                return false;
            }
        }
        return true;
    }
}
