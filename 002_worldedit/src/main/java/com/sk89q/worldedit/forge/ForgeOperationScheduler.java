/*
 * Runs edit operations a little at a time on the server thread, one job at a time, in first-in
 * first-out order. submit and whenFinished add jobs to a deque. onServerTick receives ticks only
 * after register has been called; it moves the head of the deque into current and advances that
 * job within a 20 ms budget, first resuming the job's own operation and then the operation
 * returned by committing its edit session. When a job ends, finish reports success or failure and
 * then runs its finalizer; cancel instead abandons the matching jobs and reports them as
 * cancelled. shutdown unregisters and drains every remaining job synchronously with a plain
 * RunContext.
 */
package com.sk89q.worldedit.forge;

import com.google.common.base.Preconditions;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.function.operation.RunContext;
import com.sk89q.worldedit.function.operation.TimeBudgetRunContext;
import com.sk89q.worldedit.session.request.Request;
import com.sk89q.worldedit.util.operation.OperationCompletion;
import com.sk89q.worldedit.util.operation.OperationScheduler;
import com.sk89q.worldedit.world.World;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ForgeOperationScheduler implements OperationScheduler
{

    /**
     * Per-tick time budget: 20,000,000 nanoseconds is 20 milliseconds.
     */
    private static final long BUDGET_NANOS = 20000000L;
    /**
     * whenFinished flushes sessions queuing at most this many blocks at once; larger ones get a
     * commit-only job.
     */
    private static final int SMALL_EDIT_BLOCKS = 2048;
    private static final String CRASHED = "An unexpected error stopped this edit. See the server log.";
    private static final Logger logger = Logger.getLogger(ForgeOperationScheduler.class.getCanonicalName());

    /**
     * Waiting jobs in submission order; the job being run is held in current and is not in this
     * deque.
     */
    private final Deque<Job> queue = new ArrayDeque<Job>();
    private Job current;
    /**
     * Keeps register and unregister from acting twice on the event bus.
     */
    private boolean registered;

    @Override
    public boolean submit(Actor owner, EditSession editSession,
            Operation operation, OperationCompletion completion)
    {
        Preconditions.checkNotNull(owner);
        Preconditions.checkNotNull(editSession);
        Preconditions.checkNotNull(operation);
        Preconditions.checkNotNull(completion);
        // Always returns true; work starts on a later tick, after any job already queued.
        queue.offer(new Job(owner.getUniqueId(), editSession, operation, completion));
        return true;
    }

    @Override
    public void whenFinished(Actor owner, EditSession editSession, Runnable task)
    {
        Preconditions.checkNotNull(owner);
        Preconditions.checkNotNull(editSession);
        Preconditions.checkNotNull(task);
        // If the session already belongs to a job, the task becomes that job's finalizer,
        // replacing any earlier one, and runs when the job finishes or is cancelled.
        Job job = find(editSession);

        if (job != null)
        {
            job.finalizer = task;
            return;
        }

        // Small edits are written now and the task runs before returning; for example, 2048 queued
        // blocks are flushed here while 2049 get a queued job.
        if (editSession.queuedBlockCount() <= SMALL_EDIT_BLOCKS)
        {
            try
            {
                editSession.flushQueue();
            }
            catch (RuntimeException e)
            {
                logger.log(Level.WARNING, "Failed to write an edit", e);
                owner.printError(CRASHED);
                // On a failed write, abandon calls discardQueue and then flushQueue; the task
                // still runs below.
                abandon(editSession, null, "Failed to clean up after a failed write");
            }
            task.run();
            return;
        }

        // Too large to write at once: queue a job that only commits the
        // edit session over the following ticks.
        job = new Job(owner.getUniqueId(), editSession, null, new OperationCompletion()
        {

            @Override
            public void onSuccess()
            {
            }

            @Override
            public void onFailure(WorldEditException e)
            {
                // Only failures are reported to the owner; success prints nothing.
                owner.printError(OperationCompletion.messageOf(e));
            }

        });
        // With a null operation, advance goes straight to committing the session.
        job.finalizer = task;
        queue.offer(job);
    }

    @Override
    public List<EditSession> cancel(UUID owner)
    {
        Preconditions.checkNotNull(owner);
        List<Job> cancelled = new ArrayList<Job>();
        // The running job goes first in the list, followed by the queued ones in queue order.
        if (current != null && owner.equals(current.owner))
        {
            cancelled.add(current);
            current = null;
        }

        Iterator<Job> it = queue.iterator();
        while (it.hasNext())
        {
            Job job = it.next();
            if (owner.equals(job.owner))
            {
                cancelled.add(job);
                it.remove();
            }
        }

        List<EditSession> editSessions = new ArrayList<EditSession>(cancelled.size());
        for (Job job : cancelled)
        {
            // Every matching job is abandoned before any completion handler or finalizer is
            // called.
            stop(job);
            editSessions.add(job.editSession);
        }

        // Cancel notifications go in reverse order: the latest queued job first and the running
        // job last.
        for (int i = cancelled.size() - 1; i >= 0; i--)
        {
            notifyCancelled(cancelled.get(i));
        }

        // Finalizers run after all notifications, in list order.
        for (Job job : cancelled)
        {
            runFinalizer(job);
        }
        return editSessions;
    }

    @Override
    public int queuedJobs(UUID owner)
    {
        Preconditions.checkNotNull(owner);
        // The running job counts as well as the queued ones.
        int count = current != null && owner.equals(current.owner) ? 1 : 0;
        for (Job job : queue)
        {
            if (owner.equals(job.owner))
            {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean hasPendingWork(UUID owner)
    {
        Preconditions.checkNotNull(owner);
        if (current != null && owner.equals(current.owner))
        {
            return true;
        }
        for (Job job : queue)
        {
            if (owner.equals(job.owner))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void shutdown()
    {
        unregister();
        // Unregisters first, so no tick handler runs while the remaining work is drained here.
        finishEverything();
    }

    private void finishEverything()
    {
        // The running job is drained first, then the queued jobs in order.
        Job job = current;
        current = null;
        if (job != null)
        {
            drain(job);
        }
        while (!queue.isEmpty())
        {
            drain(queue.poll());
        }
    }

    private Job find(EditSession editSession)
    {
        // Sessions are matched by identity, not by equals.
        if (current != null && current.editSession == editSession)
        {
            return current;
        }
        for (Job job : queue)
        {
            if (job.editSession == editSession)
            {
                return job;
            }
        }
        return null;
    }

    public void register()
    {
        if (!registered)
        {
            FMLCommonHandler.instance().bus().register(this);
            registered = true;
        }
    }

    private void unregister()
    {
        if (registered)
        {
            FMLCommonHandler.instance().bus().unregister(this);
            registered = false;
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event)
    {
        // Ticks arrive in a start phase and an end phase; only the end phase does work, so jobs
        // advance once per tick.
        if (event.phase != TickEvent.Phase.END)
        {
            return;
        }
        // One budget spans every job handled in this tick.
        RunContext run = new TimeBudgetRunContext(BUDGET_NANOS);

        do
        {
            if (current == null)
            {
                current = queue.poll();
            }

            Job job = current;
            if (job == null)
            {
                return;
            }

            boolean done;
            do
            {
                // The same job keeps advancing until it finishes or the budget runs out.
                done = advanceInRequest(job, run);
            }
            while (!done && run.shouldContinue());

            // An unfinished job stays in current and resumes on the next tick, ahead of any queued
            // job.
            if (!done)
            {
                return;
            }

            current = null;
            finish(job);
        }
        while (run.shouldContinueAfterLargeStep());
    }

    private boolean advanceInRequest(Job job, RunContext run)
    {
        // The job's captured world, session and edit session are placed in the shared request for
        // this step, and the previous values are restored in finally even if advance throws.
        Request request = Request.request();
        World world = request.getWorld();
        LocalSession session = request.getSession();
        EditSession editSession = request.getEditSession();
        request.setWorld(job.requestWorld);
        request.setSession(job.requestSession);
        request.setEditSession(job.editSession);
        try
        {
            return advance(job, run);
        }
        finally
        {
            request.setWorld(world);
            request.setSession(session);
            request.setEditSession(editSession);
        }
    }

    private boolean advance(Job job, RunContext run)
    {
        // Two stages: resume the operation until it returns null, then commit once and resume the
        // returned operation until it also returns null. For example, op resumes to null,
        // committing becomes true, commit returns c, c resumes to null, and the next pass returns
        // true.
        while (true)
        {
            if (job.operation != null)
            {
                try
                {
                    // Records for onCancelled that the operation was resumed at least once.
                    job.started = true;
                    job.operation = job.operation.resume(run);
                }
                catch (WorldEditException e)
                {
                    fail(job, e);
                }
                catch (RuntimeException e)
                {
                    logger.log(Level.WARNING, "An operation failed", e);
                    // Unchecked exceptions are logged and wrapped, so the completion always
                    // receives a WorldEditException carrying the CRASHED message.
                    fail(job, new OperationCrashedException(e));
                }

                if (job.operation != null)
                {
                    // A non-null operation means it paused within the budget, and the caller will
                    // retry it.
                    return false;
                }
            }

            if (job.committing)
            {
                return true;
            }

            job.committing = true;
            try
            {
                // A null result from commit ends the job on the next pass of the loop.
                job.operation = job.editSession.commit();
            }
            catch (RuntimeException e)
            {
                logger.log(Level.WARNING, "Failed to commit an edit session", e);
                fail(job, new OperationCrashedException(e));
            }
        }
    }

    private void fail(Job job, WorldEditException e)
    {
        // Only the first failure is kept; a later failure during commit does not replace it.
        if (job.failure == null)
        {
            job.failure = e;
        }
        Operation failed = job.operation;
        job.operation = null;

        // After a failure in the job's own operation, advance still commits the session; after a
        // failure while committing, the commit operation is cancelled and the session's queue is
        // discarded and flushed.
        if (job.committing)
        {
            abandon(job.editSession, failed, "Failed to clean up after a failed commit");
        }
    }

    private void abandon(EditSession editSession, Operation operation, String warning)
    {
        // Errors during cleanup are logged and swallowed, so the caller still goes on to report
        // the job.
        try
        {
            if (operation != null)
            {
                operation.cancel();
            }
            editSession.discardQueue();
            editSession.flushQueue();
        }
        catch (RuntimeException e)
        {
            logger.log(Level.WARNING, warning, e);
        }
    }

    private void drain(Job job)
    {
        // Uses a plain RunContext instead of the time budget and loops until the job reports it is
        // done.
        RunContext run = new RunContext();
        while (!advanceInRequest(job, run))
        {
        }
        finish(job);
    }

    private void finish(Job job)
    {
        try
        {
            // The finalizer sits in finally, so it runs even if a completion handler throws.
            if (job.failure != null)
            {
                job.completion.onFailure(job.failure);
            }
            else
            {
                job.completion.onSuccess();
            }
        }
        catch (RuntimeException e)
        {
            logger.log(Level.WARNING, "An operation completion handler failed", e);
        }
        finally
        {
            runFinalizer(job);
        }
    }

    private void stop(Job job)
    {
        // Cancels any pending operation of the job and discards its session's queued changes.
        abandon(job.editSession, job.operation, "Failed to cancel an operation");
    }

    private void notifyCancelled(Job job)
    {
        try
        {
            // started is false if the job's operation was never resumed.
            job.completion.onCancelled(job.started);
        }
        catch (RuntimeException e)
        {
            logger.log(Level.WARNING, "An operation cancel handler failed", e);
        }
    }

    private void runFinalizer(Job job)
    {
        if (job.finalizer != null)
        {
            try
            {
                job.finalizer.run();
            }
            catch (RuntimeException e)
            {
                logger.log(Level.WARNING, "Failed to finalize an edit session", e);
            }
        }
    }

    private static final class Job
    {

        private final UUID owner;
        private final EditSession editSession;
        private final OperationCompletion completion;
        /**
         * World and session are read from the request when the job is constructed, and
         * advanceInRequest puts them back in place for each step.
         */
        private final World requestWorld = Request.request().getWorld();
        private final LocalSession requestSession = Request.request().getSession();
        /**
         * Becomes null when the current stage's work is done; commit-only jobs start with null.
         */
        private Operation operation;
        /**
         * Set once commit has been requested on the edit session; it is never reset.
         */
        private boolean committing;
        private boolean started;
        private WorldEditException failure;
        private Runnable finalizer;

        private Job(UUID owner, EditSession editSession,
                Operation operation, OperationCompletion completion)
        {
            this.owner = owner;
            this.editSession = editSession;
            this.operation = operation;
            this.completion = completion;
        }

    }

    /**
     * Carries the generic CRASHED message, with the original exception as its cause.
     */
    private static final class OperationCrashedException extends WorldEditException
    {

        private OperationCrashedException(RuntimeException cause)
        {
            super(CRASHED, cause);
        }

    }

}
