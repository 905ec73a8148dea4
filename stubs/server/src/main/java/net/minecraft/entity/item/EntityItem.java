// Stands in for Minecraft's dropped item entity.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    private final ItemStack stack;

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        super(world);
        this.stack = stack;
        func_70107_b(x, y, z);
    }

    /** getEntityItem */
    public ItemStack func_92059_d() {
        return stack;
    }
}
