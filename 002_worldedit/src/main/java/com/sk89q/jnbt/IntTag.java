/*
 * Holds one int, type id 3, boxed to Integer by getValue.
 */
package com.sk89q.jnbt;

/**
 * A four-byte number tag.
 */
public final class IntTag extends Tag {

    private final int value;

    public IntTag(int value) {
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }

}
