package com.sk89q.worldedit.util.formatting;

import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.format.TextColor;
import com.sk89q.worldedit.util.formatting.text.renderer.TranslatableComponentRenderer;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Turns styled text into text with chat colour codes.
 */
public final class ColorCodeBuilder {

    /** The code that goes back to plain text. */
    private static final String RESET = "\u00a7r";
    /** Translatable text takes its message, with {0} for its first argument, from the mod's strings. */
    private static final ResourceBundle STRINGS = ResourceBundle.getBundle("lang.strings", Locale.ROOT);
    private static final TranslatableComponentRenderer<Locale> TRANSLATOR =
            TranslatableComponentRenderer.from((locale, key) -> new MessageFormat(STRINGS.getString(key), locale));

    private ColorCodeBuilder() {
    }

    /**
     * @return the text, each run of it starting with the code of its style
     */
    public static String asColorCodes(StyledFragment fragment) {
        StringBuilder out = new StringBuilder();
        append(out, fragment, null);
        return out.toString();
    }

    private static void append(StringBuilder out, StyledFragment fragment, Style inherited) {
        Style style = fragment.getStyle() != null ? fragment.getStyle() : inherited;
        for (Object child : fragment.getChildren()) {
            if (child instanceof StyledFragment) {
                append(out, (StyledFragment) child, style);
                continue;
            }
            // Every line starts with the code again, as each line is sent as its own message.
            for (String piece : ((String) child).split("(?<=\n)")) {
                if (!piece.isEmpty() && !piece.equals("\n")) {
                    out.append(style != null ? style.code() : RESET);
                }
                out.append(piece);
            }
        }
    }

    /**
     * @return the component's text, translated, each run of it starting with the code of its colour
     *     where that changes; lines start plain
     */
    public static String asColorCodes(Component component) {
        StringBuilder out = new StringBuilder();
        append(out, TRANSLATOR.render(component, Locale.ROOT), null, RESET);
        return out.toString();
    }

    private static String append(StringBuilder out, Component component, TextColor inherited, String last) {
        TextColor color = component.color() != null ? component.color() : inherited;
        if (component instanceof TextComponent) {
            for (String piece : ((TextComponent) component).content().split("(?<=\n)")) {
                // The colours are in the order of their codes, 0 to f.
                String code = color != null ? "\u00a7" + Character.forDigit(color.ordinal(), 16) : RESET;
                if (!piece.isEmpty() && !piece.equals("\n") && !code.equals(last)) {
                    out.append(code);
                    last = code;
                }
                out.append(piece);
                if (piece.endsWith("\n")) {
                    last = RESET;
                }
            }
        }
        for (Component child : component.children()) {
            last = append(out, child, color, last);
        }
        return last;
    }

}
