/*
 * Runs each submitted operation to completion on the calling thread and reports its outcome
 * through the completion callbacks before submit returns. Nothing is ever queued, so cancel,
 * hasPendingWork and queuedJobs report no work.
 */
package com.sk89q.worldedit.util.operation;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.function.operation.Operations;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Runs operations immediately and directly on the calling thread.
 */
public class DirectOperationScheduler implements OperationScheduler {

    @Override
    public boolean submit(Actor owner, EditSession editSession, Operation operation, OperationCompletion completion) {
        try {
            Operations.complete(operation);
        } catch (WorldEditException e) {
            // The early return means onSuccess is skipped after a failure.
            completion.onFailure(e);
            return false;
        }

        completion.onSuccess();
        return false;
    }

    @Override
    public void whenFinished(Actor owner, EditSession editSession, Runnable task) {
        // Nothing is deferred: the session's queue is flushed and the task runs before this method
        // returns.
        editSession.flushQueue();
        task.run();
    }

    @Override
    public List<EditSession> cancel(UUID owner) {
        return Collections.emptyList();
    }

    @Override
    public boolean hasPendingWork(UUID owner) {
        return false;
    }

    @Override
    public int queuedJobs(UUID owner) {
        return 0;
    }

    @Override
    public void shutdown() {
    }

}
