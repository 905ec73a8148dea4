package com.sk89q.worldedit;

/**
 * Thrown when a brush radius is larger than the configuration allows.
 */
public class MaxBrushRadiusException extends WorldEditException {

}
