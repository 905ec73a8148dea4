/*
 * Lookups of physical properties and a name for numeric block type IDs.
 */
package com.sk89q.worldedit.blocks;

import javax.annotation.Nullable;

public interface ModdedBlockProperties {

    boolean canPassThrough(int blockType);

    boolean isLiquid(int blockType);

    boolean isTranslucent(int blockType);

    boolean isNaturalTerrain(int blockType);

    /**
     * May return null, so callers must check the result.
     */
    @Nullable
    String getName(int blockType);

}
