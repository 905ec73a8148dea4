package com.sk89q.worldedit;

/**
 * Thrown when a block or item name is not recognised.
 */
public class UnknownItemException extends WorldEditException {

    private final String id;

    public UnknownItemException(String id) {
        super("Block name '" + id + "' was not recognized.");
        this.id = id;
    }

    public String getID() {
        return id;
    }

}
