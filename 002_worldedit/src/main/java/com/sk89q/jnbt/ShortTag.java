/*
 * Holds one two-byte signed value, type id 2, boxed to Short by getValue.
 */
package com.sk89q.jnbt;

/**
 * A two-byte number tag.
 */
public final class ShortTag extends Tag {

    private final short value;

    public ShortTag(short value) {
        this.value = value;
    }

    @Override
    public Short getValue() {
        return value;
    }

}
