package com.sk89q.worldedit;

/**
 * Thrown when a radius is larger than the configuration allows.
 */
public class MaxRadiusException extends WorldEditException {

}
