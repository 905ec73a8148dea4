package com.sk89q.worldedit;

/**
 * Thrown when a command needs the clipboard and it is empty.
 */
public class EmptyClipboardException extends WorldEditException {

    public EmptyClipboardException() {
        super("Your clipboard is empty.");
    }

}
