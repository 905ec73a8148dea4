/*
 * Holds one signed byte, type id 1, boxed to Byte by getValue.
 */
package com.sk89q.jnbt;

/**
 * A one-byte number tag.
 */
public final class ByteTag extends Tag {

    private final byte value;

    public ByteTag(byte value) {
        this.value = value;
    }

    @Override
    public Byte getValue() {
        return value;
    }

}
