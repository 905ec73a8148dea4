package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.WorldEditException;

/**
 * Thrown when a tool can not be bound to an item.
 */
public class InvalidToolBindException extends WorldEditException {

    private final int itemId;

    public InvalidToolBindException(int itemId, String message) {
        super(message);
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

}
