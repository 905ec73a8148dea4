package com.sk89q.worldedit.function.operation;

import com.google.common.base.Preconditions;
import com.sk89q.worldedit.WorldEditException;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs a piece of work on a background thread and makes its result available
 * once it has finished.
 *
 * @param <T> the result of the work, once it has finished
 */
public final class BackgroundOperation<T> implements Operation {

    // A single daemon thread, so that outstanding work can't keep the JVM from
    // shutting down.
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(
            (runnable) -> {
                // Every instance shares this one thread, so queued work runs one piece at a time
                // in submission order.
                Thread thread = new Thread(runnable, "WorldEdit background work");
                thread.setDaemon(true);
                return thread;
            });

    private final Callable<T> work;
    private Future<T> future;
    private T result;
    private boolean done;

    /**
     * Create the operation.
     *
     * @param work the work to do
     */
    public BackgroundOperation(Callable<T> work) {
        this.work = Preconditions.checkNotNull(work);
    }

    @Override
    public Operation resume(RunContext run) throws WorldEditException {
        // The work is submitted only on the first resume; later resumes check the same future.
        if (future == null) {
            future = EXECUTOR.submit(work);
        }

        // When the context allows pausing, unfinished work returns this to be resumed next tick;
        // otherwise get() below blocks this thread until the work ends.
        if (!future.isDone() && run.waitForNextTick()) {
            return this;
        }

        try {
            result = future.get();
        } catch (ExecutionException e) {
            // Unwraps the executor's wrapper so the thrown exception carries the work's own
            // failure, keeping the wrapper only if it has no cause.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw new BackgroundWorkFailedException(cause);
        } catch (InterruptedException e) {
            // Restore the interrupt flag
            Thread.currentThread().interrupt();
            throw new BackgroundWorkFailedException(e);
        }

        // Set only after a successful get(), so getResult() throws if the work failed or is still
        // running.
        done = true;

        return null;
    }

    /**
     * Get the result of the work, if it has finished.
     *
     * @return the result of the work
     * @throws IllegalStateException if the work hasn't finished yet
     */
    public T getResult() {
        Preconditions.checkState(done, "the work hasn't finished");
        return result;
    }

    @Override
    public void cancel() {
        if (future != null) {
            // Passing true interrupts the work if it has already started on the thread.
            future.cancel(true);
        }
    }

    @Override
    public void addStatusMessages(List<String> messages) {
    }

    /**
     * Thrown when the work failed.
     */
    public static final class BackgroundWorkFailedException extends WorldEditException {

        private BackgroundWorkFailedException(Throwable cause) {
            // Falls back to toString() when the cause has no message, so the exception always has
            // text.
            super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
        }

    }

}
