/*
 * Builds a mask bound to the edit session of the current request, so parsing must happen while
 * that request holds an edit session. The whole input is either "#liquid", in any case, or a
 * comma-separated block list.
 */
package com.sk89q.worldedit.extension.factory;

import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.extension.input.ParserContext;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.function.mask.BlockMask;
import com.sk89q.worldedit.function.mask.LiquidBlockMask;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.session.request.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a mask: {@code #liquid}, or a list of blocks, which without a data value match any.
 * Masks read through the edit session of the current request.
 */
public class MaskFactory {

    private final WorldEdit worldEdit;

    public MaskFactory(WorldEdit worldEdit) {
        this.worldEdit = worldEdit;
    }

    public Mask parseFromInput(String input, ParserContext context) throws WorldEditException {
        Extent extent = Request.request().getEditSession();
        if (input.equalsIgnoreCase("#liquid")) {
            return new LiquidBlockMask(extent);
        }
        // A fresh context keeps only the actor. Restriction is off so disallowed blocks can still
        // be matched, and wildcard data makes an entry like "stone" match every data value.
        ParserContext blocks = new ParserContext();
        blocks.setActor(context.getActor());
        blocks.setRestricted(false);
        blocks.setPreferringWildcard(true);
        List<BaseBlock> list = new ArrayList<>();
        // Each entry is parsed on its own, and one unrecognised entry fails the whole mask.
        for (String entry : input.split(",")) {
            list.add(worldEdit.getBlockFactory().parseFromInput(entry, blocks));
        }
        return new BlockMask(extent, list);
    }

}
