package com.sk89q.worldedit;

/**
 * The directions a player can face, each with its unit step.
 */
public enum PlayerDirection {
    NORTH(0, 0, -1),
    NORTH_EAST(1, 0, -1),
    EAST(1, 0, 0),
    SOUTH_EAST(1, 0, 1),
    SOUTH(0, 0, 1),
    SOUTH_WEST(-1, 0, 1),
    WEST(-1, 0, 0),
    NORTH_WEST(-1, 0, -1),
    UP(0, 1, 0),
    DOWN(0, -1, 0);

    private final Vector dir;

    PlayerDirection(int x, int y, int z) {
        this.dir = new Vector(x, y, z);
    }

    public Vector vector() {
        return dir;
    }
}
