package com.sk89q.worldedit.util.io.file;

import com.sk89q.worldedit.WorldEditException;

/**
 * Thrown when a file name typed by a player can not be used.
 */
public class FilenameException extends WorldEditException {

    private final String filename;

    public FilenameException(String filename, String message) {
        super(message);
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

}
