/*
 * Stores three doubles that never change; subtract, getMinimum, getMaximum and toBlockVector
 * return new vectors. Block coordinates round down. Equality compares the exact doubles, so a
 * BlockVector equals a Vector with the same whole values.
 */
package com.sk89q.worldedit;

/**
 * An immutable point or direction in three dimensions.
 */
public class Vector {

    public static final Vector ZERO = new Vector(0, 0, 0);

    protected final double x;
    protected final double y;
    protected final double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        // Math.floor before the cast rounds negatives down: -0.5 gives block -1, where a bare cast
        // would give 0.
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Vector subtract(Vector other) {
        return new Vector(x - other.x, y - other.y, z - other.z);
    }

    public double dot(Vector other) {
        return x * other.x + y * other.y + z * other.z;
    }

    public Vector getMinimum(Vector other) {
        return new Vector(Math.min(x, other.x), Math.min(y, other.y), Math.min(z, other.z));
    }

    public Vector getMaximum(Vector other) {
        return new Vector(Math.max(x, other.x), Math.max(y, other.y), Math.max(z, other.z));
    }

    public BlockVector toBlockVector() {
        return new BlockVector(getBlockX(), getBlockY(), getBlockZ());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Vector)) {
            return false;
        }
        Vector other = (Vector) obj;
        // The doubles must match exactly, so a point computed as 0.1 + 0.2 is not equal to one at
        // 0.3.
        return x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        // The three hashes are combined as x·31² + y·31 + z, so swapped coordinates usually hash
        // differently.
        return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }

}
