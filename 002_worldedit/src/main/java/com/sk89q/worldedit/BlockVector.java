/*
 * A Vector built from ints and printed without decimals, as (1, 2, 3) rather than (1.0, 2.0, 3.0).
 */
package com.sk89q.worldedit;

/**
 * A vector on whole block coordinates.
 */
public class BlockVector extends Vector {

    public BlockVector(int x, int y, int z) {
        super(x, y, z);
    }

    @Override
    public String toString() {
        return "(" + getBlockX() + ", " + getBlockY() + ", " + getBlockZ() + ")";
    }

}
