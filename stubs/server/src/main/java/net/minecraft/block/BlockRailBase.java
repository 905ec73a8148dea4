// Stands in for Minecraft's rails.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockRailBase extends Block {
    public BlockRailBase() {
        super(Material.field_151594_q, false);
    }
}
