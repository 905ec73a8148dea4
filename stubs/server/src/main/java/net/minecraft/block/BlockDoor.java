// Stands in for Minecraft's doors.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockDoor extends Block {
    public BlockDoor() {
        super(Material.field_151575_d, false);
    }
}
