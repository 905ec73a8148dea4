package com.sk89q.worldedit.command.util;

/**
 * Parses coordinates where {@code ~} means "relative to the given position".
 */
public final class RelativeCoordinates {

    private RelativeCoordinates() {
    }

    /**
     * Parse coordinates relative to the given position.
     *
     * @param input coordinates separated by commas and/or spaces
     * @param relativeTo default position of {@code ~}
     * @return the coordinates 
     * @throws IllegalArgumentException if the number of coordinates does not match,
     *                                  or if there is a syntax error
     */
    public static int[] parse(String input, int ... relativeTo) {
        // Trimming first keeps leading spaces from producing an empty first part. Commas with
        // optional spaces, or runs of spaces, separate parts: "1, ~2 3" gives three.
        String[] components = input.trim().split("\\s*,\\s*|\\s+");
        // The part count must equal the number of base values exactly.
        if (components.length != relativeTo.length) {
            throw new IllegalArgumentException("Expected " + relativeTo.length
                    + " coordinates, separated by commas or spaces, but got: " + input);
        }
        int[] output = new int[relativeTo.length];
        for (int i = 0; i < components.length; i++) {
            output[i] = parseOne(components[i], relativeTo[i], input);
        }
        return output;
    }

    private static int parseOne(String component, int relativeTo, String whole) {
        // Accepts "~" alone or "~" followed by a signed offset.
        boolean relative = component.startsWith("~");
        String withoutTilde = relative ? component.substring(1) : component;
        if (relative && withoutTilde.isEmpty()) {
            // "~" == no change:
            return relativeTo;
        }
        // only allow an optional sign and up to nine digits, so the value always fits in an int:
        if (!withoutTilde.matches("[-+]?\\d{1,9}")) {
            throw new IllegalArgumentException("Invalid coordinates " + whole);
        }
        int value = Integer.parseInt(withoutTilde);
        // An offset is added to the base: "~-5" with base 64 gives 59.
        return relative ? relativeTo + value : value;
    }

}
