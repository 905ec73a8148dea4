/*
 * Tests column positions; this is what Mask.toMask2D returns for masks that ignore height.
 */
package com.sk89q.worldedit.function.mask;

import com.sk89q.worldedit.Vector2D;

/**
 * Tests columns.
 */
public interface Mask2D {

    boolean test(Vector2D vector);

}
