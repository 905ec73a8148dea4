package com.sk89q.worldedit.util;

import java.util.Arrays;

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

    private TreeGenerator() {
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
