/*
 * Fixes lighting synchronously: chunks are relit before schedule returns, then the completion runs
 * on the same thread.
 */
package com.sk89q.worldedit.util.lighting;

import com.sk89q.worldedit.BlockVector2D;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.world.World;

/**
 * Fixes lighting immediately, directly on the calling thread.
 */
public class DirectLightingScheduler implements LightingScheduler {

    @Override
    public void schedule(World world, Iterable<BlockVector2D> chunks, Player player, Runnable completion) {
        if (world != null && chunks != null) {
            world.fixLighting(chunks);
        }

        // The completion runs even when world or chunks is null and no fix was done.
        if (completion != null) {
            completion.run();
        }
    }
}
