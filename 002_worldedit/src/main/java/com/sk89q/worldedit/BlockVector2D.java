package com.sk89q.worldedit;

/**
 * A column or chunk position.
 */
public class BlockVector2D extends Vector2D {

    public BlockVector2D(int x, int z) {
        super(x, z);
    }

}
