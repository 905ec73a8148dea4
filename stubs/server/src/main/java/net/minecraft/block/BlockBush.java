// Stands in for Minecraft's plants that stand on a block: saplings, flowers, tall grass.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockBush extends Block {
    public BlockBush() {
        super(Material.field_151585_k, false);
    }
}
