package com.sk89q.worldedit.math.transform;

import com.google.common.base.Preconditions;
import com.sk89q.worldedit.Vector;

/**
 * A linear map followed by a translation: three rows of four coefficients {@code a b c d}, each
 * giving one coordinate as {@code a*x + b*y + c*z + d}.
 */
public class AffineTransform {

    private final double[] m;

    public AffineTransform(double... coefficients) {
        Preconditions.checkArgument(coefficients.length == 12, "an affine transform has 12 coefficients");
        this.m = coefficients.clone();
    }

    public Vector apply(Vector v) {
        return new Vector(
                m[0] * v.getX() + m[1] * v.getY() + m[2] * v.getZ() + m[3],
                m[4] * v.getX() + m[5] * v.getY() + m[6] * v.getZ() + m[7],
                m[8] * v.getX() + m[9] * v.getY() + m[10] * v.getZ() + m[11]);
    }

    /**
     * @return the rotations about the x, y and z axes, in degrees, that make up the linear part
     */
    public Vector getRotations() {
        return new Vector(
                Math.toDegrees(Math.atan2(m[9], m[10])),
                Math.toDegrees(Math.atan2(-m[8], Math.sqrt(m[9] * m[9] + m[10] * m[10]))),
                Math.toDegrees(Math.atan2(m[4], m[0])));
    }

}
