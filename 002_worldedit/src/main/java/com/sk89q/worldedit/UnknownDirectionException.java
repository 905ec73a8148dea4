package com.sk89q.worldedit;

/**
 * Thrown when a direction name is not recognised.
 */
public class UnknownDirectionException extends WorldEditException {

    private final String direction;

    public UnknownDirectionException(String direction) {
        super("Unknown direction: " + direction);
        this.direction = direction;
    }

    public String getDirection() {
        return direction;
    }

}
