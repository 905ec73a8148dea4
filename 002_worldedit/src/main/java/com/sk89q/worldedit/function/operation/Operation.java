package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.WorldEditException;

import java.util.List;

/**
 * A piece of work that can be done in steps.
 */
public interface Operation {

    /**
     * Do work for as long as the context allows.
     *
     * @return the operation to resume next, or {@code null} once the work is done
     */
    Operation resume(RunContext run) throws WorldEditException;

    /**
     * Stop the work where it is.
     */
    void cancel();

    /**
     * Add messages that tell what the operation did.
     */
    void addStatusMessages(List<String> messages);

}
