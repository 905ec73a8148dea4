package com.sk89q.worldedit;

/**
 * Thrown when a command needs a selection that is not complete.
 */
public class IncompleteRegionException extends WorldEditException {

    public IncompleteRegionException() {
        super("Make a region selection first.");
    }

}
