// Stands in for Minecraft's redstone wire.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockRedstoneWire extends Block {
    public BlockRedstoneWire() {
        super(Material.field_151594_q, false);
    }
}
