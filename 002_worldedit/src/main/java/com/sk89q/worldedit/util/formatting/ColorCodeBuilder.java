package com.sk89q.worldedit.util.formatting;

/**
 * Turns styled text into text with chat colour codes.
 */
public final class ColorCodeBuilder {

    /** The code that goes back to plain text. */
    private static final String RESET = "\u00a7r";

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

}
