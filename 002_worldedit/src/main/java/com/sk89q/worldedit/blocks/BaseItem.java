package com.sk89q.worldedit.blocks;

/**
 * An item type with its damage value.
 */
public class BaseItem {

    private final int id;
    private final int data;

    public BaseItem(int id, int data) {
        this.id = id;
        this.data = data;
    }

}
