package com.sk89q.worldedit.function.mask;

import com.sk89q.worldedit.Vector;

import javax.annotation.Nullable;

/**
 * Tests positions.
 */
public interface Mask {

    boolean test(Vector vector);

    /**
     * @return the same test on columns, or {@code null} if it depends on height
     */
    @Nullable
    Mask2D toMask2D();

}
