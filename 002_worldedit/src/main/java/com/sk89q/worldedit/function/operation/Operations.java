package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.WorldEditException;

/**
 * Runs operations.
 */
public final class Operations {

    private Operations() {
    }

    /**
     * Run an operation to its end on this thread.
     */
    public static void complete(Operation operation) throws WorldEditException {
        RunContext run = new RunContext();
        while (operation != null) {
            operation = operation.resume(run);
        }
    }

}
