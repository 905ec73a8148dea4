// Stands in for Minecraft's experience orb entity.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityXPOrb extends Entity {
    /** xpValue */
    public int field_70530_e;

    public EntityXPOrb(World world, double x, double y, double z, int value) {
        super(world);
        this.field_70530_e = value;
        func_70107_b(x, y, z);
    }
}
