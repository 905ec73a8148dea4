package com.sk89q.worldedit.util.operation;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.function.operation.Operation;

import java.util.List;
import java.util.UUID;

/**
 * Runs incoming operations: either immediately, directly on the calling thread, or asynchronously
 * on an implementation-defined thread.
 */
public interface OperationScheduler {

    /**
     * Interface fields are implicitly public static final, so implementations and callers share
     * these texts.
     */
    String STILL_RUNNING = "You have an edit still running. Wait for it to finish, or use //cancel.";
    String HISTORY_HELD = "Someone is undoing or redoing your edits. Wait for them to finish.";
    /**
     * Compared against queuedJobs, which counts only jobs behind the running one.
     * DirectOperationScheduler always reports 0, so it never reaches this limit.
     */
    int MAX_QUEUED_JOBS = 8;
    String TOO_MANY_QUEUED = "You have too many edits queued. Wait for some to finish, or use //cancel.";

    /**
     * Submit an operation to be applied to the edit session.
     *
     * @param owner the owner of the operation
     * @param editSession the edit session the operation applies to
     * @param operation the operation to apply
     * @param completion callbacks for the operation's outcome
     * @return the scheduler's result for the submission
     */
    boolean submit(Actor owner, EditSession editSession, Operation operation, OperationCompletion completion);

    /**
     * Run the given code once any async code executed by this call has finished.
     *
     * @param owner the owner of the operation
     * @param editSession the edit session being executed
     * @param task the code to run
     */
    void whenFinished(Actor owner, EditSession editSession, Runnable task);

    /**
     * Cancels a player's active edit and returns all the associated edit sessions.
     *
     * @param owner the owner of the queue
     * @return the associated edit sessions, or an empty list if there are none
     */
    List<EditSession> cancel(UUID owner);

    /**
     * Determine if the owner has any operations that still have to be processed, including an
     * operation that is running.
     *
     * @param owner the owner
     * @return whether the owner has pending work
     */
    boolean hasPendingWork(UUID owner);

    /**
     * Get the number of operations queued behind an operation that is running for the given owner.
     *
     * @param owner the owner
     * @return the number of queued operations
     */
    int queuedJobs(UUID owner);

    /**
     * Shut down any thread pool or other resources held by this scheduler.
     */
    void shutdown();

}
