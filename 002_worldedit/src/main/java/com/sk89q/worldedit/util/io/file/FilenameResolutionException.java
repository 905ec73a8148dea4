package com.sk89q.worldedit.util.io.file;

/**
 * Thrown when the name can not be resolved to a file inside its folder.
 */
public class FilenameResolutionException extends FilenameException {

    public FilenameResolutionException(String filename, String message) {
        super(filename, message);
    }

}
