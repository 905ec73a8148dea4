package com.sk89q.jnbt;

/**
 * A named binary tag value.
 */
public abstract class Tag {

    public abstract Object getValue();

}
