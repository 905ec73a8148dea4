package com.sk89q.worldedit.function.operation;

import com.google.common.base.Preconditions;
import com.sk89q.worldedit.WorldEditException;

import java.util.List;

/**
 * An operation that delegates to another operation, and also exposes
 * a counter of the blocks it affected.
 */
public class CountedOperation implements Operation, AffectedCounter {

    private final Operation original;
    private final AffectedCounter counter;
    private Operation current;

    /**
     * Create a new operation.
     *
     * @param operation the operation to wrap
     * @param counter the counter
     */
    public CountedOperation(Operation operation, AffectedCounter counter) {
        Preconditions.checkNotNull(operation);
        Preconditions.checkNotNull(counter);
        this.original = operation;
        this.current = operation;
        this.counter = counter;
    }

    @Override
    public int getAffected() {
        return counter.getAffected();
    }

    @Override
    public Operation resume(RunContext run) throws WorldEditException {
        if (current != null) {
            // The delegate returns its successor, or null once it has finished.
            current = current.resume(run);
        }
        // Returns this rather than the successor, so getAffected() stays reachable through this
        // wrapper until the work is complete.
        return current != null ? this : null;
    }

    @Override
    public void cancel() {
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public void addStatusMessages(List<String> messages) {
        // Messages come from the operation first wrapped, even after it has handed over to a
        // successor.
        original.addStatusMessages(messages);
    }
}
