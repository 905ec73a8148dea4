/*
 * Holds a fixed pair of integer x and z coordinates. Two instances are equal when both coordinates
 * match, and the hash and the text form are built from the same pair.
 */
package com.sk89q.worldedit;

/**
 * An immutable point on the horizontal plane, such as a column or a chunk.
 */
public class Vector2D {

    protected final int x;
    protected final int z;

    public Vector2D(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public int getBlockX() {
        return x;
    }

    public int getBlockZ() {
        return z;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Vector2D)) {
            return false;
        }
        Vector2D other = (Vector2D) obj;
        return x == other.x && z == other.z;
    }

    @Override
    public int hashCode() {
        // For example, (1, 2) hashes to 1 × 31 + 2 = 33.
        return x * 31 + z;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + z + ")";
    }

}
