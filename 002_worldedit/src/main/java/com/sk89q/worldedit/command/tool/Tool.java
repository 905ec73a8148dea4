package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.extension.platform.Actor;

/**
 * A tool bound to either an item or a block.
 *
 */
public interface Tool {

    /**
     * The tool's usage permission calculation method.
     *
     * @return True for access allowed, False for no access allowed
     */
    boolean canUse(Actor player);

    /**
     * Does this tool intend to edit blocks?
     */
    default boolean editsBlocks() {
        // Defaults to true, so a tool that never changes blocks must override this.
        return true;
    }

}
