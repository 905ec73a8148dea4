// Stand-in for Mojang's brigadier command library (com.mojang.brigadier), written from its callers.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final int CONTEXT_AMOUNT = 10;

    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString());
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, then the up to ten characters before the cursor, marked with "<--[HERE]". */
    @Override
    public String getMessage() {
        int cut = Math.min(input.length(), cursor);
        return message.getString() + " at position " + cursor + ": " + (cut > CONTEXT_AMOUNT ? "..." : "")
                + input.substring(Math.max(0, cut - CONTEXT_AMOUNT), cut) + "<--[HERE]";
    }
}
