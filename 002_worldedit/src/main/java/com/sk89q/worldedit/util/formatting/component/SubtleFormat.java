/*
 * Wraps a string as one gray text component; the private constructor keeps the class a holder of
 * this static helper only.
 */
package com.sk89q.worldedit.util.formatting.component;

import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.format.TextColor;

/**
 * Text of lesser note.
 */
public final class SubtleFormat {

    private SubtleFormat() {
    }

    public static Component wrap(String text) {
        return TextComponent.of(text, TextColor.GRAY);
    }
}
