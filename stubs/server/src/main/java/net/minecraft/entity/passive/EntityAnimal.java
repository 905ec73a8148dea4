// Stands in for Minecraft's animals.
package net.minecraft.entity.passive;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public abstract class EntityAnimal extends Entity {
    public EntityAnimal(World world) {
        super(world);
    }
}
