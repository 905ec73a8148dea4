// Stands in for Minecraft's torches, redstone torches among them.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockTorch extends Block {
    public BlockTorch() {
        super(Material.field_151594_q, false);
    }
}
