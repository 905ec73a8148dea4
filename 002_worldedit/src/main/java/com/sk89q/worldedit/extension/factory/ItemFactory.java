/*
 * Parses item text into an id and a damage value, using the same name-and-digits split as blocks
 * and resolving non-numeric names through the platform.
 */
package com.sk89q.worldedit.extension.factory;

import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.blocks.BaseItem;
import com.sk89q.worldedit.extension.input.NoMatchException;
import com.sk89q.worldedit.extension.input.ParserContext;

import java.util.regex.Matcher;

/**
 * Parses an item typed as a name or an id, with an optional {@code :damage}.
 */
public class ItemFactory {

    private final WorldEdit worldEdit;

    public ItemFactory(WorldEdit worldEdit) {
        this.worldEdit = worldEdit;
    }

    public BaseItem parseFromInput(String input, ParserContext context) throws NoMatchException {
        Matcher matcher = BlockFactory.WITH_DATA.matcher(input);
        String name = matcher.matches() ? matcher.group(1) : input;
        int id = name.matches("\\d+") ? Integer.parseInt(name)
                : worldEdit.getPlatformManager().getPlatform().resolveItem(name);
        // A negative id from the platform means the name matched no item; numeric names skip
        // resolution entirely.
        if (id < 0) {
            throw new NoMatchException("Item name '" + name + "' was not recognized.");
        }
        // Damage defaults to 0 without a suffix, and unlike blocks there is neither a wildcard
        // value nor a disallowed-item check.
        return new BaseItem(id, matcher.matches() ? Integer.parseInt(matcher.group(2)) : 0);
    }

}
