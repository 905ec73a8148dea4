package com.sk89q.worldedit.util.operation;

import com.sk89q.worldedit.WorldEditException;

/**
 * Notifies the result of an operation that has been submitted to an {@link OperationScheduler}.
 */
public interface OperationCompletion {

    /**
     * Called once the operation has been fully applied. Not called if the operation was
     * cancelled or failed.
     */
    void onSuccess();

    /**
     * Called if the operation failed.
     *
     * @param e the failure
     */
    void onFailure(WorldEditException e);

    /**
     * Called if the operation was cancelled, either before it ran at all or while it was running.
     * The default implementation does nothing.
     *
     * @param started whether the operation had started when cancelled
     */
    default void onCancelled(boolean started) {
    }

    /**
     * Get a message for an operation failure from its exception, falling back to a
     * generic message for exceptions that were thrown without a message.
     *
     * @param e the failure
     * @return the exception's message, or a generic message
     */
    static String messageOf(WorldEditException e) {
        // An exception thrown without a message returns null here. The fallback keeps callers from
        // getting a null message.
        String message = e.getMessage();
        return message != null ? message : "The operation could not be completed.";
    }
}
