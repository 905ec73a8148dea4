/*
 * Names the three axes along which a flip can mirror content.
 */
package com.sk89q.worldedit;

public enum FlipDirection {
    NORTH_SOUTH,
    WEST_EAST,
    UP_DOWN
}
