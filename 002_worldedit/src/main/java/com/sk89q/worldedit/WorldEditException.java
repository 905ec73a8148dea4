package com.sk89q.worldedit;

/**
 * The checked exceptions that WorldEdit reports to the player who ran a command.
 */
public abstract class WorldEditException extends Exception {

    protected WorldEditException() {
    }

    protected WorldEditException(String message) {
        super(message);
    }

    protected WorldEditException(String message, Throwable cause) {
        super(message, cause);
    }

}
