package com.sk89q.worldedit.util.io.file;

/**
 * Thrown when the player gives up choosing a file.
 */
public class FileSelectionAbortedException extends FilenameException {

    public FileSelectionAbortedException() {
        super("", "File selection aborted.");
    }

}
