/*
 * Answers block-property questions by numeric id for the ModdedBlockProperties interface, each
 * method first turning the id into a Block. Most answers come straight from the block or its
 * material. isLiquid also accepts Forge fluid blocks, and isNaturalTerrain checks two configured
 * name sets before its material test.
 */
package com.sk89q.worldedit.forge;

import com.google.common.base.Preconditions;
import com.sk89q.worldedit.blocks.ModdedBlockProperties;

import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraftforge.fluids.IFluidBlock;

/** Forge block queries, with config overrides for natural terrain. */
final class ForgeBlockProperties implements ModdedBlockProperties {
    private final Set<String> naturalTerrain;
    private final Set<String> notNaturalTerrain;

    ForgeBlockProperties(Set<String> naturalTerrain, Set<String> notNaturalTerrain) {
        this.naturalTerrain = Preconditions.checkNotNull(naturalTerrain);
        this.notNaturalTerrain = Preconditions.checkNotNull(notNaturalTerrain);
    }

    @Override
    public boolean canPassThrough(int id) {
        return !Block.func_149729_e(id).func_149688_o().func_76230_c();
    }

    @Override
    public boolean isLiquid(int id) {
        Block block = Block.func_149729_e(id);
        // Either test is enough, so a block implementing IFluidBlock counts as liquid even when
        // its material fails the first check.
        return block.func_149688_o().func_76224_d() || block instanceof IFluidBlock;
    }

    @Override
    public boolean isTranslucent(int id) {
        return !Block.func_149729_e(id).func_149662_c();
    }

    @Override
    public String getName(int id) {
        return Block.field_149771_c.func_148750_c(Block.func_149729_e(id));
    }

    @Override
    public boolean isNaturalTerrain(int id) {
        Block block = Block.func_149729_e(id);
        String name = Block.field_149771_c.func_148750_c(block);

        // naturalTerrain is checked first, so a name listed in both sets counts as natural
        // terrain.
        if (naturalTerrain.contains(name)) {
            return true;
        }
        if (notNaturalTerrain.contains(name)) {
            return false;
        }

        // Without an override, the block needs one of the six listed materials and must also pass
        // the same block check that isTranslucent negates; a block with a listed material that
        // isTranslucent reports true is never natural terrain.
        Material material = block.func_149688_o();
        boolean ground = material == Material.field_151576_e
                || material == Material.field_151578_c
                || material == Material.field_151577_b
                || material == Material.field_151595_p
                || material == Material.field_151571_B
                || material == Material.field_151598_x;
        return ground && block.func_149662_c();
    }
}
