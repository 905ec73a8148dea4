package com.sk89q.worldedit;

/**
 * Thrown when a block or item can not be used as given.
 */
public class InvalidItemException extends WorldEditException {

    public InvalidItemException(String message) {
        super(message);
    }

}
