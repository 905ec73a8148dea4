/*
 * Builds a random pattern from comma-separated entries, each an optional weight before a percent
 * sign and a block parsed with the caller's context. Unweighted blocks are collected first and
 * weighted only once all entries have been read.
 */
package com.sk89q.worldedit.extension.factory;

import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.extension.input.ParserContext;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.function.pattern.RandomPattern;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a pattern: a block, or a list such as {@code 50%stone,dirt}, where the blocks without a
 * percentage share what the others leave of 100%.
 */
public class PatternFactory {

    private final WorldEdit worldEdit;

    public PatternFactory(WorldEdit worldEdit) {
        this.worldEdit = worldEdit;
    }

    public Pattern parseFromInput(String input, ParserContext context) throws WorldEditException {
        RandomPattern pattern = new RandomPattern();
        List<BaseBlock> unweighted = new ArrayList<>();
        double left = 100;
        for (String entry : input.split(",")) {
            int percent = entry.indexOf('%');
            // With no percent sign indexOf gives -1, so substring(0) keeps the whole entry as the
            // block text.
            BaseBlock block = worldEdit.getBlockFactory().parseFromInput(entry.substring(percent + 1), context);
            if (percent < 0) {
                unweighted.add(block);
            } else {
                // The weight may be fractional, as in "12.5%stone"; text that is not a number
                // there throws NumberFormatException.
                double weight = Double.parseDouble(entry.substring(0, percent));
                pattern.add(block, weight);
                left -= weight;
            }
        }
        for (BaseBlock block : unweighted) {
            // For "50%stone,dirt,sand" left is 50, so dirt and sand get 25 each; if weights add
            // past 100, unweighted blocks get 0.
            pattern.add(block, Math.max(left, 0) / unweighted.size());
        }
        return pattern;
    }

}
