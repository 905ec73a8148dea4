package com.sk89q.worldedit.util.formatting;

import java.util.ArrayList;
import java.util.List;

/**
 * Text in one style, holding plain text and fragments of their own style; a fragment without a
 * style takes that of its parent.
 */
public class StyledFragment {

    private final Style style;
    private final List<Object> children = new ArrayList<>();

    public StyledFragment() {
        this(null);
    }

    public StyledFragment(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    /**
     * @return the parts, each a {@link String} or a {@link StyledFragment}
     */
    public List<Object> getChildren() {
        return children;
    }

    /**
     * Add a fragment of the given style at the end, and return it.
     */
    public StyledFragment createFragment(Style style) {
        StyledFragment fragment = new StyledFragment(style);
        children.add(fragment);
        return fragment;
    }

    public StyledFragment append(String text) {
        children.add(text);
        return this;
    }

    public StyledFragment append(StyledFragment fragment) {
        children.add(fragment);
        return this;
    }

    public StyledFragment newLine() {
        return append("\n");
    }

}
