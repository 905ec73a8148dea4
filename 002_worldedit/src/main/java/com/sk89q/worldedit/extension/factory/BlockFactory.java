/*
 * Turns typed block text into an id and a data value, resolving names through the current
 * platform. In restricted contexts it refuses configured disallowed ids unless the actor has
 * worldedit.anyblock. The WITH_DATA pattern is shared with item parsing.
 */
package com.sk89q.worldedit.extension.factory;

import com.sk89q.worldedit.DisallowedItemException;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.extension.input.NoMatchException;
import com.sk89q.worldedit.extension.input.ParserContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a block typed as a name or an id, with an optional {@code :data}: {@code stone},
 * {@code minecraft:wool:14}, {@code 35:14}.
 */
public class BlockFactory {

    /** A trailing number after a colon is the data value. */
    static final Pattern WITH_DATA = Pattern.compile("(.+):(\\d+)");

    private final WorldEdit worldEdit;

    public BlockFactory(WorldEdit worldEdit) {
        this.worldEdit = worldEdit;
    }

    public BaseBlock parseFromInput(String input, ParserContext context) throws WorldEditException {
        Matcher matcher = WITH_DATA.matcher(input);
        String name = matcher.matches() ? matcher.group(1) : input;
        // Without a data suffix, data is -1 when the context prefers wildcards, as masks do, and 0
        // otherwise. The greedy match splits "minecraft:wool:14" into "minecraft:wool" and 14,
        // while "minecraft:wool" stays whole because "wool" is not digits.
        int data = matcher.matches() ? Integer.parseInt(matcher.group(2)) : context.isPreferringWildcard() ? -1 : 0;
        int id = name.matches("\\d+") ? Integer.parseInt(name)
                : worldEdit.getPlatformManager().getPlatform().resolveBlock(name);
        // A negative id means the platform resolved no block for the name.
        if (id < 0) {
            throw new NoMatchException("Block name '" + name + "' was not recognized.");
        }
        // A null actor cannot hold the override, so restricted parsing without an actor always
        // refuses a disallowed id.
        if (context.isRestricted() && worldEdit.getConfiguration().disallowedBlocks.contains(id)
                && (context.getActor() == null || !context.getActor().hasPermission("worldedit.anyblock"))) {
            throw new DisallowedItemException(input);
        }
        return new BaseBlock(id, data);
    }

}
