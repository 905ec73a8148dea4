/*
 * Placement queries keyed by block type; implementers must supply only isAttached(int).
 */
package com.sk89q.worldedit.blocks;

public interface BlockPlacementRules {
    boolean isAttached(int blockType);
    default boolean dependsOnContents(int blockType) {return false;}
    /**
     * Defaults to false without consulting isAttached(int).
     */
    default boolean isAttached(BaseBlock baseBlock) {return false;}
}
