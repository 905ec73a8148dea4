// Stands in for Minecraft's pressure plates.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockBasePressurePlate extends Block {
    public BlockBasePressurePlate(Material material) {
        super(material, false);
    }
}
