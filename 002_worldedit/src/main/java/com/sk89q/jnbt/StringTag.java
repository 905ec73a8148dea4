/*
 * Holds a string payload, type id 8, written and read as modified UTF-8.
 */
package com.sk89q.jnbt;

/**
 * A string tag.
 */
public final class StringTag extends Tag {

    private final String value;

    public StringTag(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

}
