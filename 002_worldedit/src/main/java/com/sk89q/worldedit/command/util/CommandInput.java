/*
 * Turns player-typed block and pattern text into parsed objects. It builds a ParserContext from
 * the player, their world and their WorldEdit session, then hands the text to the shared block or
 * pattern factory. The list methods split on commas and parse each piece through block.
 */
package com.sk89q.worldedit.command.util;

import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.input.ParserContext;
import com.sk89q.worldedit.function.pattern.Pattern;

import java.util.HashSet;
import java.util.Set;

/**
 * Parses block/pattern text input in the context of a player.
 */
public final class CommandInput {

    private CommandInput() {
    }

    /**
     * Built fresh on every call, so each parse sees the player's current world and session; the
     * restriction and wildcard flags are set only in block.
     */
    private static ParserContext context(Player player) {
        ParserContext context = new ParserContext();
        context.setActor(player);
        context.setWorld(player.getWorld());
        context.setSession(WorldEdit.getInstance().getSessionManager().get(player));
        return context;
    }

    public static BaseBlock block(Player actor, String input, boolean allAllowed, boolean allowNoData)
            throws WorldEditException {
        ParserContext context = context(actor);
        // With allAllowed false the context is restricted; allowNoData asks the parser to prefer a
        // wildcard match.
        context.setRestricted(!allAllowed);
        context.setPreferringWildcard(allowNoData);

        return WorldEdit.getInstance().getBlockFactory().parseFromInput(input, context);
    }

    public static Set<BaseBlock> blocks(Player actor, String list, boolean allAllowed, boolean allowNoData)
            throws WorldEditException {
        final Set<BaseBlock> blocks = new HashSet<>();
        // split does not trim, so "stone, dirt" passes " dirt" with its leading space; the first
        // piece that fails to parse throws and abandons the whole list.
        for (String t : list.split(",")) {
            blocks.add(block(actor, t, allAllowed, allowNoData));
        }
        return blocks;
    }

    public static Set<Integer> blockIds(Player actor, String list, boolean allAllowed) throws WorldEditException {
        final Set<Integer> blocks = new HashSet<>();
        // This always parses with allowNoData false and keeps only getType, so pieces sharing a
        // type collapse into one id.
        for (String t : list.split(",")) {
            blocks.add(block(actor, t, allAllowed, false).getType());
        }
        return blocks;
    }

    /**
     * Parse a pattern.
     */
    public static Pattern pattern(Player actor, String input) throws WorldEditException {
        return WorldEdit.getInstance().getPatternFactory().parseFromInput(input, context(actor));
    }
}
