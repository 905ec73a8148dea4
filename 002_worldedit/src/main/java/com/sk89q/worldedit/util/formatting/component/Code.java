package com.sk89q.worldedit.util.formatting.component;

import com.sk89q.worldedit.util.formatting.Style;
import com.sk89q.worldedit.util.formatting.StyledFragment;

/**
 * Text that shows something to type.
 */
public class Code extends StyledFragment {

    public Code() {
        super(Style.AQUA);
    }

}
