package com.sk89q.worldedit.function.operation;

/**
 * Counts the number of blocks affected by an operation.
 */
public interface AffectedCounter {

    /**
     * Number of blocks the operation has affected.
     */
    int getAffected();

}
