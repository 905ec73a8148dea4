/*
 * Keeps an insertion-ordered, duplicate-free set of permission node names, seeded with built-in
 * nodes and extendable at runtime. Both declare and all lock on the class, so additions and
 * snapshots never interleave.
 */
package com.sk89q.worldedit.extension.platform.permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Registry of known WorldEdit permission nodes.
 */
public final class PermissionNodes {

    // Built-in permission nodes.
    private static final Set<String> NODES = new LinkedHashSet<>(Arrays.asList(
            "worldedit.anyblock",
            "worldedit.butcher.ambient",
            "worldedit.butcher.animals",
            "worldedit.butcher.armorstands",
            "worldedit.butcher.golems",
            "worldedit.butcher.lightning",
            "worldedit.butcher.npcs",
            "worldedit.butcher.pets",
            "worldedit.butcher.tagged",
            "worldedit.history.undo.other",
            "worldedit.history.redo.other",
            "worldedit.limit.unrestricted",
            "worldedit.navigation.jumpto.tool",
            "worldedit.navigation.thru.tool",
            "worldedit.override.bedrock"
    ));

    private PermissionNodes() {
    }

    /**
     * Register additional nodes (as a {@code |}-separated list).
     */
    public static synchronized void declare(String permissions) {
        // "a||b" splits into a, an empty piece and b. The empty piece is skipped, and re-adding a
        // node already present leaves it at its first position.
        for (String node : permissions.split("\\|")) {
            if (!node.isEmpty()) {
                NODES.add(node);
            }
        }
    }

    /**
     * The full registry of declared nodes.
     */
    public static synchronized List<String> all() {
        // This returns a copy, so callers may change the list without touching the registry.
        return new ArrayList<>(NODES);
    }
}
