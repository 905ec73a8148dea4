package com.sk89q.worldedit.extension.input;

/**
 * Thrown when typed input names nothing known.
 */
public class NoMatchException extends InputParseException {

    public NoMatchException(String message) {
        super(message);
    }

}
