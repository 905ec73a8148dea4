package com.sk89q.worldedit.extension.input;

import com.sk89q.worldedit.WorldEditException;

/**
 * Thrown when typed input can not be parsed.
 */
public class InputParseException extends WorldEditException {

    public InputParseException(String message) {
        super(message);
    }

}
