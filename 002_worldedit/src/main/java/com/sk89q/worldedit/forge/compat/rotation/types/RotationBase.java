package com.sk89q.worldedit.forge.compat.rotation.types;

import com.sk89q.worldedit.math.transform.AffineTransform;

public interface RotationBase {
    /**
     * Rotate the state
     *
     * @param metadata metadata for the state
     * @param times    number of quarter turns
     *
     * @return new metadata for the state
     */
    int rotate(int metadata, int times);

    /**
     * Rotate the state using a transform
     *
     * @param metadata  metadata for the state
     * @param transform transform to apply
     *
     * @return new metadata for the state
     */
    default int transform(int metadata, AffineTransform transform) {
        // The Y rotation is negated before it is counted in quarter turns, so rotate() sees turns
        // in the opposite sense to the transform.
        double yRot = -transform.getRotations().getY();
        // Rounds to the nearest quarter turn: a Y rotation of 135 gives -1.5, which Math.round
        // turns into -1.
        int times = Math.round((float) (yRot / 90d));
        return rotate(metadata, times);
    }
}
