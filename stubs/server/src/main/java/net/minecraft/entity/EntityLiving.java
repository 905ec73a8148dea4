// Stands in for Minecraft's living mob (not a player), which can carry a name tag.
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class EntityLiving extends Entity {
    private String customName = "";

    public EntityLiving(World world) {
        super(world);
    }

    /** setCustomNameTag */
    public void func_94058_c(String name) {
        customName = name;
    }

    /** hasCustomNameTag */
    public boolean func_94056_bM() {
        return !customName.isEmpty();
    }
}
