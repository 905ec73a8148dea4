// Stands in for Minecraft's villager, a non-player character.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.INpc;
import net.minecraft.world.World;

public class EntityVillager extends EntityLiving implements INpc {
    public EntityVillager(World world) {
        super(world);
    }
}
