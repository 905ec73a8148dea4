package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.Vector2D;
import com.sk89q.worldedit.WorldEditException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Regenerates a region one chunk at a time, in phases: replace every chunk,
 * decorate the replaced chunks, decorate the neighbouring chunks that weren't
 * replaced, restore the replaced chunks, commit the edits and finally resend
 * the chunks.
 */
public abstract class RegenerationOperation implements Operation {

    private static final Logger logger = Logger.getLogger(RegenerationOperation.class.getCanonicalName());

    /**
     * Offsets of the neighbouring chunks that get a decoration pass when they
     * weren't regenerated themselves.
     */
    private static final int[][] NEIGHBOUR_PASSES = {{-1, 0}, {0, -1}, {-1, -1}};

    private enum Phase {
        REPLACE, DECORATE, DECORATE_NEIGHBOURS, RESTORE, COMMIT, RESEND, DONE
    }

    private final Deque<Vector2D> toReplace = new ArrayDeque<Vector2D>();
    private final List<Vector2D> replaced = new ArrayList<Vector2D>();
    /**
     * Mirrors replaced as packed keys for constant-time isReplaced() lookups.
     */
    private final Set<Long> replacedKeys = new HashSet<Long>();

    private Deque<Vector2D> toDecorate = new ArrayDeque<Vector2D>();
    private final Deque<int[]> neighbourPasses = new ArrayDeque<int[]>();
    private Deque<Vector2D> toRestore = new ArrayDeque<Vector2D>();
    private Deque<Vector2D> toResend = new ArrayDeque<Vector2D>();
    private Phase phase = Phase.REPLACE;

    private boolean commitStarted;
    private Operation commit;

    private boolean failed;

    /**
     * Create the operation over the chunks to regenerate.
     *
     * @param chunks the chunks to regenerate
     */
    protected RegenerationOperation(Iterable<? extends Vector2D> chunks) {
        for (Vector2D chunk : chunks) {
            toReplace.add(chunk);
        }
    }

    /**
     * Generate fresh terrain for a chunk.
     *
     * @param chunkX chunk X
     * @param chunkZ chunk Z
     */
    protected abstract void replaceChunk(int chunkX, int chunkZ);

    /**
     * Decorate a chunk that has been regenerated.
     *
     * @param chunkX chunk X
     * @param chunkZ chunk Z
     */
    protected abstract void decorateChunk(int chunkX, int chunkZ);

    /**
     * Decorate around a neighbouring chunk that wasn't regenerated.
     *
     * @param chunkX chunk X of the neighbouring chunk
     * @param chunkZ chunk Z of the neighbouring chunk
     */
    protected abstract void decorateNeighbour(int chunkX, int chunkZ);

    /**
     * Restore a chunk after it has been regenerated.
     *
     * @param chunkX chunk X
     * @param chunkZ chunk Z
     */
    protected abstract void restoreChunk(int chunkX, int chunkZ);

    /**
     * Commit all of the edits made during regeneration.
     *
     * @return an operation to perform the commit, or {@code null}
     */
    protected abstract Operation commitEdits();

    /**
     * Send a chunk that has finished regenerating.
     *
     * @param chunkX chunk X
     * @param chunkZ chunk Z
     */
    protected abstract void resendChunk(int chunkX, int chunkZ);

    /**
     * Test whether a chunk has been regenerated.
     *
     * @param chunkX chunk X
     * @param chunkZ chunk Z
     * @return whether the chunk was replaced
     */
    protected final boolean isReplaced(int chunkX, int chunkZ) {
        return replacedKeys.contains(key(chunkX, chunkZ));
    }

    private static long key(int chunkX, int chunkZ) {
        // X goes in the high 32 bits and Z in the low 32. Masking Z stops sign extension from
        // overwriting X: (1, -1) packs to 0x00000001FFFFFFFF.
        return (((long) chunkX) << 32) | (chunkZ & 0xffffffffL);
    }

    @Override
    public Operation resume(RunContext run) throws WorldEditException {
        // At least one step runs per call. Each step handles one chunk, or resumes the commit
        // once.
        while (phase != Phase.DONE) {
            step(run);

            if (phase != Phase.DONE && !run.shouldContinueAfterLargeStep()) {
                return this;
            }
        }

        // Failures are raised only after every phase has run, so one bad chunk never stops the
        // others from being restored and resent.
        if (failed) {
            failed = false; // Don't throw this again to callers of this method
            throw new RegenerationFailedException();
        }

        return null;
    }

    /**
     * Do one small piece of work.
     *
     * @param run the context, used when committing the edits
     */
    private void step(RunContext run) {
        switch (phase) {
            case REPLACE:
                replaceNext();
                break;
            case DECORATE:
                decorateNext();
                break;
            case DECORATE_NEIGHBOURS:
                decorateNextNeighbour();
                break;
            case RESTORE:
                restoreNext();
                break;
            case COMMIT:
                commitNext(run);
                break;
            case RESEND:
                resendNext();
                break;
            default:
                break;
        }
    }

    private void replaceNext() {
        Vector2D chunk = toReplace.poll();

        // An empty queue ends REPLACE, including when a failure has cleared it.
        if (chunk == null) {
            startDecorating();
            return;
        }

        try {
            replaceChunk(chunk.getBlockX(), chunk.getBlockZ());
            // Only chunks that were replaced without error are recorded, so every later phase
            // handles only those.
            replaced.add(chunk);
            replacedKeys.add(key(chunk.getBlockX(), chunk.getBlockZ()));
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Failed to regenerate chunk " + chunk, t);
            failed = true;
            // Replace no further chunks after a failure
            toReplace.clear();
        }
    }

    private void startDecorating() {
        // Each later phase drains its own copy of the replaced list, in replacement order.
        toDecorate = new ArrayDeque<Vector2D>(replaced);
        toRestore = new ArrayDeque<Vector2D>(replaced);
        toResend = new ArrayDeque<Vector2D>(replaced);

        // Queue one decoration pass for each neighbouring chunk that wasn't
        // regenerated itself
        Set<Long> seen = new HashSet<Long>();

        for (Vector2D chunk : replaced) {
            // Only offsets toward -X and -Z are visited.
            for (int[] offset : NEIGHBOUR_PASSES) {
                int x = chunk.getBlockX() + offset[0];
                int z = chunk.getBlockZ() + offset[1];

                // Replaced chunks are skipped because they get their own decoration pass. seen
                // stops a neighbour shared by several replaced chunks from being queued twice.
                if (!isReplaced(x, z) && seen.add(key(x, z))) {
                    neighbourPasses.add(new int[] {x, z});
                }
            }
        }

        phase = Phase.DECORATE;
    }

    private void decorateNext() {
        Vector2D chunk = toDecorate.poll();

        if (chunk == null) {
            phase = Phase.DECORATE_NEIGHBOURS;
            return;
        }

        // Unlike REPLACE, a failure here only flags the run; the remaining chunks are still
        // processed.
        try {
            decorateChunk(chunk.getBlockX(), chunk.getBlockZ());
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Failed to decorate chunk " + chunk, t);
            failed = true;
        }
    }

    private void decorateNextNeighbour() {
        int[] pass = neighbourPasses.poll();

        if (pass == null) {
            phase = Phase.RESTORE;
            return;
        }

        try {
            decorateNeighbour(pass[0], pass[1]);
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Failed to decorate around chunk " + pass[0] + ", " + pass[1], t);
            failed = true;
        }
    }

    private void restoreNext() {
        Vector2D chunk = toRestore.poll();

        if (chunk == null) {
            phase = Phase.COMMIT;
            return;
        }

        try {
            restoreChunk(chunk.getBlockX(), chunk.getBlockZ());
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Failed to restore chunk " + chunk, t);
            failed = true;
        }
    }

    private void commitNext(RunContext run) {
        try {
            // commitEdits() is called exactly once; afterwards the returned operation is resumed
            // until it yields null.
            if (!commitStarted) {
                commitStarted = true;
                commit = commitEdits();
            }

            if (commit != null) {
                commit = commit.resume(run);
            }
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Failed to write out regenerated chunks", t);
            failed = true;
            commit = null; // Don't try this again...
        }

        // A missing, finished or failed commit all move on to RESEND.
        if (commit == null) {
            phase = Phase.RESEND;
        }
    }

    private void resendNext() {
        Vector2D chunk = toResend.poll();

        if (chunk == null) {
            phase = Phase.DONE;
            return;
        }

        try {
            resendChunk(chunk.getBlockX(), chunk.getBlockZ());
        } catch (Throwable t) {
            logger.log(Level.WARNING, "Failed to send chunk " + chunk, t);
            failed = true;
        }
    }

    @Override
    public void cancel() {
        // Replace no more chunks, but run the remaining phases for those
        // already replaced so that none is left half-edited
        toReplace.clear();

        // A plain RunContext never asks to pause or wait, so every remaining phase, including the
        // commit, finishes inside this call. Failures here are only logged.
        RunContext run = new RunContext();

        while (phase != Phase.DONE) {
            step(run);
        }
    }

    @Override
    public void addStatusMessages(List<String> messages) {
        // Counts only chunks that were replaced without error.
        messages.add(replaced.size() + " chunks regenerated");
    }

    /**
     * Thrown when some of the region could not be regenerated.
     */
    public static final class RegenerationFailedException extends WorldEditException {

        private RegenerationFailedException() {
            super("Some of the region could not be regenerated. See the server log.");
        }
    }
}
