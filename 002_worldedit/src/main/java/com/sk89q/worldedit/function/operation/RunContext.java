package com.sk89q.worldedit.function.operation;

/**
 * An instance passed into the {@link Operation#resume(RunContext)} method.
 */
public class RunContext {

    /**
     * Return whether the operation should continue at the current point in
     * the execution.
     *
     * @return true if the operation should continue running
     */
    public boolean shouldContinue() {
        // The base context never pauses, so an operation finishes within a single resume() call.
        return true;
    }

    /**
     * Return whether the operation should continue immediately after a large
     * piece of work that cannot be broken down further has been completed.
     *
     * @return true if the operation should continue running
     */
    public boolean shouldContinueAfterLargeStep() {
        return shouldContinue();
    }

    /**
     * Return whether an operation waiting on work that is not yet finished
     * (see {@link BackgroundOperation}) should pause until the next tick
     * instead of blocking.
     *
     * @return true if this operation should pause until the next tick
     */
    public boolean waitForNextTick() {
        // Returning false makes BackgroundOperation block until its work is done.
        return false;
    }

}
