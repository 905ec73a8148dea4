package com.sk89q.worldedit.util.formatting;

/**
 * The colours of styled text, with their chat colour codes.
 */
public enum Style {
    RED('c'),
    GRAY('7'),
    YELLOW('e'),
    GOLD('6'),
    AQUA('b');

    private final char code;

    Style(char code) {
        this.code = code;
    }

    /**
     * @return the chat colour code, such as {@code §c}
     */
    public String code() {
        return "\u00a7" + code;
    }
}
