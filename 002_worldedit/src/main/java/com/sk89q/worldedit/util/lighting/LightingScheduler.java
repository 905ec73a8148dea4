package com.sk89q.worldedit.util.lighting;

import com.sk89q.worldedit.BlockVector2D;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.world.World;

/**
 * Schedules the correction of block lighting in chunks modified during an operation, on an
 * implementation-defined thread.
 */
public interface LightingScheduler {

    /**
     * Schedule lighting to be fixed in the given chunks, and run the completion once the fix is
     * done.
     *
     * @param world the world in which the changes were made
     * @param chunks the chunks to fix
     * @param player the player associated with the changes, or null
     * @param completion a task to run once the lighting has been fixed, or null
     */
    void schedule(World world, Iterable<BlockVector2D> chunks, Player player, Runnable completion);

    /**
     * Shut down any resources held by this scheduler. The default implementation does nothing.
     */
    default void shutdown() {
    }
}
