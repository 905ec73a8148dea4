package com.sk89q.worldedit.util.io.file;

/**
 * Thrown when the name itself is not allowed.
 */
public class InvalidFilenameException extends FilenameException {

    public InvalidFilenameException(String filename, String message) {
        super(filename, message);
    }

}
