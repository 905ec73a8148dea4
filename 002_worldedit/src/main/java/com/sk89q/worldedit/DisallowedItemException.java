package com.sk89q.worldedit;

/**
 * Thrown when a block is in the configuration's list of disallowed blocks.
 */
public class DisallowedItemException extends WorldEditException {

    private final String id;

    public DisallowedItemException(String id) {
        super("Block '" + id + "' not allowed (see WorldEdit configuration).");
        this.id = id;
    }

    public String getID() {
        return id;
    }

}
