package com.sk89q.worldedit.util;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.util.collection.PackedBlockList;

import java.util.Arrays;
import java.util.Random;
import java.util.Set;

/**
 * The kinds of tree that can be grown.
 */
public final class TreeGenerator {

    public enum TreeType {
        TREE("tree", "regular"),
        BIG_TREE("big", "bigtree"),
        BIRCH("birch"),
        REDWOOD("redwood", "spruce"),
        JUNGLE("jungle");

        private final String[] names;

        TreeType(String... names) {
            this.names = names;
        }
    }

    /** The wood (data of log and leaves) and the least trunk height of each type, in its order. */
    private static final int[] WOOD = {0, 0, 2, 1, 3};
    private static final int[] HEIGHT = {4, 7, 5, 6, 8};

    private TreeGenerator() {
    }

    /**
     * List the blocks of a tree of the type standing at the position: a trunk of logs under a
     * crown of leaves, the leaves only where the extent has air and no earlier tree stands (taken:
     * the places of the trees so far, which this tree's blocks join).
     */
    public static void generate(TreeType type, Extent extent, Vector base, Random random, PackedBlockList blocks,
            Set<Vector> taken) {
        int wood = WOOD[type.ordinal()];
        int top = base.getBlockY() + HEIGHT[type.ordinal()] + random.nextInt(2) - 1;
        int spread = type == TreeType.BIG_TREE ? 3 : 2;
        for (int y = top - spread; y <= top + 1; y++) {
            // One narrow layer on top; a spruce narrows all the way up.
            int radius = y > top ? 1 : type == TreeType.REDWOOD ? Math.min(spread, (top - y) / 2 + 1) : spread;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    Vector at = new Vector(base.getBlockX() + x, y, base.getBlockZ() + z);
                    if ((x != 0 || z != 0 || y > top) && extent.getLazyBlock(at).getType() == 0 && taken.add(at)) {
                        blocks.add(at, new BaseBlock(18, wood));
                    }
                }
            }
        }
        for (int y = base.getBlockY(); y <= top; y++) {
            Vector at = new Vector(base.getBlockX(), y, base.getBlockZ());
            taken.add(at);
            blocks.add(at, new BaseBlock(17, wood));
        }
    }

    /**
     * @return the tree type of that name, ignoring case, or {@code null}
     */
    public static TreeType lookup(String name) {
        for (TreeType type : TreeType.values()) {
            if (Arrays.asList(type.names).contains(name.toLowerCase())) {
                return type;
            }
        }
        return null;
    }

}
