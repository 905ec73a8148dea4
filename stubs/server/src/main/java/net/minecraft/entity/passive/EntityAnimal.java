// Stands in for Minecraft's animals.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

/**
 * Extends EntityLiving directly; Minecraft has EntityCreature and EntityAgeable in between.
 */
public abstract class EntityAnimal extends EntityLiving {
    public EntityAnimal(World world) {
        super(world);
    }
}
