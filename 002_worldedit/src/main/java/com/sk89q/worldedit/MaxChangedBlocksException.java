package com.sk89q.worldedit;

/**
 * Thrown when the player has tried to change too many blocks.
 *
 */
public class MaxChangedBlocksException extends WorldEditException {

    int maxBlocks;

    /**
     * Construct the object.
     *
     * @param maxBlocks the maximum number of blocks that can be changed
     */
    public MaxChangedBlocksException(int maxBlocks) {
        // The message carries the limit, so reporting it needs no getBlockLimit call.
        super("Max blocks changed in an operation reached (" + maxBlocks + ").");
        this.maxBlocks = maxBlocks;
    }

    /**
     * Get the maximum blocks that can be changed.
     *
     * @return number of blocks
     */
    public int getBlockLimit() {
        // This is the configured limit, not how many blocks were changed.
        return maxBlocks;
    }
}
