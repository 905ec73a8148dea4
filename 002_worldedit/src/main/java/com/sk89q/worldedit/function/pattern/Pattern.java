package com.sk89q.worldedit.function.pattern;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;

/**
 * Chooses the block to place at a position.
 */
public interface Pattern {

    BaseBlock apply(Vector position);

}
