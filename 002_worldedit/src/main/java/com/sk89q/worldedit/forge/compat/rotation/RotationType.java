/*
 * Defines five fixed rotation kinds; it has no fields or methods.
 */
package com.sk89q.worldedit.forge.compat.rotation;

public enum RotationType {
    STAIRS,
    PILLAR,
    TRAP_DOOR,
    FENCE_GATE,
    OTHER
}
