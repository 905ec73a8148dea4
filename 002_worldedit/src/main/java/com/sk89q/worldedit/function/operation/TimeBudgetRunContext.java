package com.sk89q.worldedit.function.operation;

/**
 * A run context that allows an operation to keep doing work until a fixed
 * time budget, measured with the wall clock, has been used up.
 */
public class TimeBudgetRunContext extends RunContext {

    private static final int CHECK_INTERVAL = 256;

    private final long deadline;
    private int countdown = CHECK_INTERVAL;
    private boolean expired;

    /**
     * Create a new context.
     *
     * @param budgetNanos the amount of time (in nanoseconds) the operation
     *                    may keep working for, counting from now
     */
    public TimeBudgetRunContext(long budgetNanos) {
        // The deadline is fixed when the context is created, so time spent before the first
        // resume() counts against the budget.
        this.deadline = System.nanoTime() + budgetNanos;
    }

    @Override
    public boolean shouldContinue() {
        if (expired) {
            return false;
        }

        // Only read the clock every CHECK_INTERVAL calls
        if (--countdown > 0) {
            return true;
        }
        countdown = CHECK_INTERVAL;

        return checkClock();
    }

    @Override
    public boolean waitForNextTick() {
        // Once an operation waits for the next tick, this context allows no
        // more work
        expired = true;
        // expired is never reset, so after a wait this instance refuses all further work; a fresh
        // context is needed for the next run.
        return true;
    }

    @Override
    public boolean shouldContinueAfterLargeStep() {
        // Always consult the clock after a large step
        return !expired && checkClock();
    }

    private boolean checkClock() {
        // Once the deadline passes, expired keeps every later call false without reading the clock
        // again.
        if (System.nanoTime() >= deadline) {
            expired = true;
            return false;
        }
        return true;
    }

}
