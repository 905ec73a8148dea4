/*
 * Builds a chat box out of styled fragments: a yellow heading line, then a contents fragment.
 * appendCommand fills contents with one line per command, the command in gold and its description
 * in contents' inherited style.
 */
package com.sk89q.worldedit.util.formatting.component;

import com.google.common.base.Strings;
import com.sk89q.worldedit.util.formatting.Style;
import com.sk89q.worldedit.util.formatting.StyledFragment;

/**
 * A titled box that lists commands with their descriptions.
 */
public class CommandListBox extends StyledFragment {

    private static final int WIDTH = 47;

    private final StyledFragment contents;

    public CommandListBox(String title) {
        createFragment(Style.YELLOW).append(heading(title.trim())).newLine();
        // contents is added after the heading so commands appear under it.
        contents = createFragment(null);
    }

    static String heading(String title) {
        String heading = "----- " + title + " ";
        // Pads with dashes to WIDTH characters, but adds at least five. For example, "Help" gives
        // "----- Help " (11 characters) plus 36 dashes.
        return heading + Strings.repeat("-", Math.max(5, WIDTH - heading.length()));
    }

    public StyledFragment getContents() {
        return contents;
    }

    /**
     * Add a line with a command and, unless it is empty, its description.
     */
    public CommandListBox appendCommand(String command, String description) {
        contents.createFragment(Style.GOLD).append(command);
        if (!description.isEmpty()) {
            contents.append(": " + description);
        }
        contents.newLine();
        return this;
    }

}
