package com.sk89q.worldedit.blocks;

/**
 * Questions about block types, answered by what the platform hands over.
 */
public final class BlockType {

    private static ModdedBlockProperties properties;
    private static BlockPlacementRules placementRules;

    private BlockType() {
    }

    public static void setProperties(ModdedBlockProperties blockProperties, BlockPlacementRules rules) {
        properties = blockProperties;
        placementRules = rules;
    }

    public static boolean isLiquid(int id) {
        return properties != null && properties.isLiquid(id);
    }

    public static boolean canPassThrough(int id) {
        return properties != null && properties.canPassThrough(id);
    }

    public static boolean isNaturalTerrain(int id) {
        return properties != null && properties.isNaturalTerrain(id);
    }

    /**
     * Whether a block attaches to its neighbours and so has to be placed after them.
     */
    public static boolean shouldPlaceLast(BaseBlock block) {
        if (placementRules == null) {
            return false;
        }
        return placementRules.dependsOnContents(block.getType())
                ? placementRules.isAttached(block) : placementRules.isAttached(block.getType());
    }

}
