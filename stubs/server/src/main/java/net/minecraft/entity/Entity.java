// Stands in for Minecraft's entity: a thing at a position in a world, kept in the entity list of
// the chunk section it is in.
package net.minecraft.entity;

import java.util.UUID;
import net.minecraft.world.World;

public abstract class Entity {
    /** worldObj */
    public World field_70170_p;
    /** posX, posY, posZ, rotationYaw, rotationPitch */
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public float field_70177_z;
    public float field_70125_A;
    /** addedToChunk, and the chunk x, section and chunk z it was added to */
    public boolean field_70175_ag;
    public int field_70176_ah;
    public int field_70162_ai;
    public int field_70164_aj;
    /** entityUniqueID */
    protected UUID field_96093_i = UUID.randomUUID();

    public Entity(World world) {
        this.field_70170_p = world;
    }

    /** getUniqueID */
    public UUID func_110124_au() {
        return field_96093_i;
    }

    /** setPosition: an entity in a chunk moves to the chunk section of its new position */
    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        int chunkX = (int) Math.floor(x) >> 4;
        int chunkZ = (int) Math.floor(z) >> 4;
        int section = Math.max(0, Math.min(15, (int) Math.floor(y / 16)));
        if (field_70175_ag && (chunkX != field_70176_ah || chunkZ != field_70164_aj || section != field_70162_ai)) {
            field_70170_p.func_72964_e(field_70176_ah, field_70164_aj).func_76622_b(this);
            field_70170_p.func_72964_e(chunkX, chunkZ).func_76612_a(this);
        }
    }

    /** setLocationAndAngles */
    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        field_70177_z = yaw;
        field_70125_A = pitch;
        func_70107_b(x, y, z);
    }
}
