package com.sk89q.worldedit.blocks;

import com.sk89q.worldedit.WorldEdit;

/**
 * Names of item types.
 */
public final class ItemType {

    private ItemType() {
    }

    /**
     * The name of a held item, for messages: "hand" for an empty hand.
     */
    public static String toHeldName(int id) {
        if (id == 0) {
            return "hand";
        }
        String name = WorldEdit.getInstance().getPlatformManager().getPlatform().getItemName(id);
        return name != null ? name : "#" + id;
    }

}
