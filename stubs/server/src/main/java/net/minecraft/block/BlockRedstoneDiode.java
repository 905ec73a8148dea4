// Stands in for Minecraft's redstone repeaters.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockRedstoneDiode extends Block {
    public BlockRedstoneDiode() {
        super(Material.field_151594_q, false);
    }
}
