/*
 * Decides which blocks must be placed after others and which depend on their tile-entity contents,
 * answering the BlockPlacementRules interface for Forge. isAttached(int) turns the id into a block
 * and its registry name, lets the two configured name sets decide first, and otherwise falls back
 * to a test of material and block class. dependsOnContents looks up the Multipart block id once
 * and compares against it, while isAttached(BaseBlock) scans a block's NBT "parts" list. The
 * cached Multipart id is the only state that changes after construction.
 */
package com.sk89q.worldedit.forge;

import com.google.common.base.Preconditions;
import com.sk89q.jnbt.CompoundTag;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.blocks.BlockPlacementRules;

import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBasePressurePlate;
import net.minecraft.block.BlockBush;
import net.minecraft.block.BlockButton;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockLadder;
import net.minecraft.block.BlockLever;
import net.minecraft.block.BlockRailBase;
import net.minecraft.block.BlockRedstoneDiode;
import net.minecraft.block.BlockRedstoneWire;
import net.minecraft.block.BlockSign;
import net.minecraft.block.BlockTorch;
import net.minecraft.block.BlockTrapDoor;
import net.minecraft.block.material.Material;

/** Forge block placement-order and nested-block rules, with config overrides. */
final class ForgeBlockPlacementRules implements BlockPlacementRules {
    /** The Multipart block, whose tile entity may hold nested parts. */
    private static final String MULTIPART_BLOCK = "ForgeMultipart:block";

    /**
     * Sentinel values for multipartId: UNKNOWN means the lookup has not run yet, ABSENT means it
     * ran and found no such block.
     */
    private static final int UNKNOWN = -2;
    private static final int ABSENT = -1;

    /** Cached Multipart block id: resolved once, then ABSENT if the block is not registered. */
    private int multipartId = UNKNOWN;

    /**
     * Configured registry names that override the built-in placement test in isAttached(int).
     */
    private final Set<String> placeLast;
    private final Set<String> placeNormally;

    /**
     * Null sets fail here with a NullPointerException, so later lookups can assume both sets
     * exist; the sets are stored by reference.
     */
    ForgeBlockPlacementRules(Set<String> placeLast, Set<String> placeNormally) {
        this.placeLast = Preconditions.checkNotNull(placeLast);
        this.placeNormally = Preconditions.checkNotNull(placeNormally);
    }

    @Override
    public boolean isAttached(int id) {
        Block block = Block.func_149729_e(id);
        String name = Block.field_149771_c.func_148750_c(block);

        // placeLast is checked before placeNormally, so a name listed in both sets counts as
        // place-last.
        if (placeLast.contains(name)) {
            return true;
        }
        if (placeNormally.contains(name)) {
            return false;
        }

        return isAttached(block);
    }

    @Override
    public boolean dependsOnContents(int id) {
        // The lookup runs on the first call only and its result is cached, including the not-found
        // case as ABSENT, so a missing Multipart block costs a single lookup.
        if (multipartId == UNKNOWN) {
            Block multipart = Block.func_149684_b(MULTIPART_BLOCK);
            multipartId = multipart != null ? Block.func_149682_b(multipart) : ABSENT;
        }
        return id == multipartId;
    }

    @Override
    public boolean isAttached(BaseBlock block) {
        CompoundTag nbt = block.getNbtData();
        if (nbt == null) {
            return false;
        }

        // Returns true at the first part whose id lacks the mcr_ prefix; for example, parts with
        // ids mcr_a then foo give true at the second entry, while a list of only mcr_ ids, or an
        // empty list, gives false.
        for (CompoundTag part : nbt.getList("parts", CompoundTag.class)) {
            if (!part.getString("id").startsWith("mcr_")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whether the block should be placed last, judged by its material and block type.
     */
    private static boolean isAttached(Block block) {
        Material material = block.func_149688_o();
        // When any of the three material conditions holds, only the listed block classes count as
        // attached; any other material returns true whatever the block's class.
        if (material.func_76220_a() || material.func_76224_d() || material == Material.field_151579_a) {
            return block instanceof BlockTorch
                    || block instanceof BlockBush
                    || block instanceof BlockLever
                    || block instanceof BlockButton
                    || block instanceof BlockRailBase
                    || block instanceof BlockSign
                    || block instanceof BlockDoor
                    || block instanceof BlockTrapDoor
                    || block instanceof BlockLadder
                    || block instanceof BlockRedstoneWire
                    || block instanceof BlockRedstoneDiode
                    || block instanceof BlockBasePressurePlate;
        }
        return true;
    }
}
