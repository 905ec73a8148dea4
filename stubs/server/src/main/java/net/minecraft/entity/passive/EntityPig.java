// Stands in for Minecraft's pig, the animal the world generator puts on grass.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

public class EntityPig extends EntityAnimal {
    public EntityPig(World world) {
        super(world);
    }
}
