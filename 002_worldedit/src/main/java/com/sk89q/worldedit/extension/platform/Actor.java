package com.sk89q.worldedit.extension.platform;

import java.util.UUID;

/**
 * Someone who runs commands and reads their messages.
 */
public interface Actor {

    String getName();

    UUID getUniqueId();

    void print(String message);

    void printError(String message);

    void printDebug(String message);

    /**
     * Print text that carries its own colour codes, one chat line per line of text.
     */
    void printRaw(String message);

    boolean hasPermission(String permission);

}
