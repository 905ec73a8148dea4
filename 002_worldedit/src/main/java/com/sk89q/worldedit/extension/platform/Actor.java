package com.sk89q.worldedit.extension.platform;

import com.sk89q.worldedit.util.formatting.ColorCodeBuilder;
import com.sk89q.worldedit.util.formatting.text.Component;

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

    boolean isPlayer();

    /**
     * Print a component, translated, in its colours.
     */
    default void print(Component component) {
        printRaw(ColorCodeBuilder.asColorCodes(component));
    }

}
