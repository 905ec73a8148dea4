package com.sk89q.worldedit.blocks;

import com.sk89q.jnbt.CompoundTag;

import javax.annotation.Nullable;

/**
 * A block type with its data value, and the block entity data where it has any.
 */
public class BaseBlock {

    private final int id;
    private final int data;

    /**
     * @param id the block type id
     * @param data the data value, or -1 for any data value
     */
    public BaseBlock(int id, int data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return id;
    }

    public int getData() {
        return data;
    }

    /**
     * @return the block entity data, or {@code null} when the block has none
     */
    @Nullable
    public CompoundTag getNbtData() {
        return null;
    }

    /**
     * Whether the other block is the same type and, unless either allows any data value, the same
     * data value.
     */
    public boolean matches(BaseBlock other) {
        return id == other.id && (data == -1 || other.data == -1 || data == other.data);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BaseBlock && ((BaseBlock) obj).id == id && ((BaseBlock) obj).data == data
                && getNbtData() == null && ((BaseBlock) obj).getNbtData() == null;
    }

    @Override
    public int hashCode() {
        return id << 4 ^ data;
    }

    @Override
    public String toString() {
        return id + ":" + data;
    }

}
