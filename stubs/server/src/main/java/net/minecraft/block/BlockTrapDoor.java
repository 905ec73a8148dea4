// Stands in for Minecraft's trapdoors.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockTrapDoor extends Block {
    public BlockTrapDoor() {
        super(Material.field_151575_d, false);
    }
}
