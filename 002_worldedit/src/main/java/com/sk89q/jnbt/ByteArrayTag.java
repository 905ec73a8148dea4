/*
 * Holds a byte array payload, type id 7; the given array is returned as is.
 */
package com.sk89q.jnbt;

/**
 * A tag of bytes.
 */
public final class ByteArrayTag extends Tag {

    private final byte[] value;

    public ByteArrayTag(byte[] value) {
        this.value = value;
    }

    @Override
    public byte[] getValue() {
        return value;
    }

}
