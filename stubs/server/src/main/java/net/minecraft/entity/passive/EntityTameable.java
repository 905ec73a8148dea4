// Stands in for Minecraft's animals that a player can tame, such as the wolf.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

public class EntityTameable extends EntityAnimal {
    private boolean tamed;

    public EntityTameable(World world) {
        super(world);
    }

    /** isTamed */
    public boolean func_70909_n() {
        return tamed;
    }

    /** setTamed */
    public void func_70903_f(boolean tamed) {
        this.tamed = tamed;
    }
}
