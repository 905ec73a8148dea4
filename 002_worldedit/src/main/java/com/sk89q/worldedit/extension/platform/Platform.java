package com.sk89q.worldedit.extension.platform;

import com.sk89q.worldedit.LocalConfiguration;

/**
 * The game that WorldEdit runs in: its configuration and its block and item names.
 */
public interface Platform {

    LocalConfiguration getConfiguration();

    /**
     * @return the id of the block of that name, or -1
     */
    int resolveBlock(String name);

    /**
     * @return the id of the item of that name, or -1
     */
    int resolveItem(String name);

    /**
     * @return the name of the item, or {@code null} if there is none of that id
     */
    String getItemName(int id);

}
