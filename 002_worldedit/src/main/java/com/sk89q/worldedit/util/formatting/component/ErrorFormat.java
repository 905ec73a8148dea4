/*
 * Makes error text by turning a plain string into a single red text component. PaginationBox uses
 * it to report a page out of range.
 */
package com.sk89q.worldedit.util.formatting.component;

import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.format.TextColor;

/**
 * Text that tells of an error.
 */
public final class ErrorFormat {

    private ErrorFormat() {
    }

    public static Component wrap(String text) {
        return TextComponent.of(text, TextColor.RED);
    }
}
