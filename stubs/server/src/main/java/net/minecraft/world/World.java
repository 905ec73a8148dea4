// Stands in for Minecraft's World: blocks, tile entities and entities of a world made of chunks,
// 256 blocks high.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.storage.WorldInfo;

public abstract class World {
    /** chunkProvider */
    protected IChunkProvider field_73020_y;
    /** loadedEntityList, playerEntities */
    public final List<Entity> field_72996_f = new ArrayList<>();
    public final List<EntityPlayer> field_73010_i = new ArrayList<>();
    /** weatherEffects: the lightning bolts struck */
    public final List<Entity> field_73007_j = new ArrayList<>();
    private final WorldInfo info;

    protected World(String name) {
        this.info = new WorldInfo(name);
    }

    /** getWorldInfo */
    public WorldInfo func_72912_H() {
        return info;
    }

    /** getActualHeight */
    public int func_72800_K() {
        return 256;
    }

    /** getChunkFromChunkCoords: loads the chunk when needed */
    public Chunk func_72964_e(int chunkX, int chunkZ) {
        return field_73020_y.func_73154_d(chunkX, chunkZ);
    }

    /** getBlock: air above and below the world */
    public Block func_147439_a(int x, int y, int z) {
        if (y < 0 || y > 255) {
            return Block.func_149729_e(0);
        }
        return func_72964_e(x >> 4, z >> 4).func_150810_a(x & 15, y, z & 15);
    }

    /** getBlockMetadata */
    public int func_72805_g(int x, int y, int z) {
        if (y < 0 || y > 255) {
            return 0;
        }
        return func_72964_e(x >> 4, z >> 4).func_76628_c(x & 15, y, z & 15);
    }

    /** setBlock: the flags (1 neighbours, 2 clients) matter to no one here */
    public boolean func_147465_d(int x, int y, int z, Block block, int metadata, int flags) {
        if (y < 0 || y > 255) {
            return false;
        }
        return func_72964_e(x >> 4, z >> 4).func_150807_a(x & 15, y, z & 15, block, metadata);
    }

    /** getTileEntity */
    public TileEntity func_147438_o(int x, int y, int z) {
        if (y < 0 || y > 255) {
            return null;
        }
        return func_72964_e(x >> 4, z >> 4).func_150806_e(x & 15, y, z & 15);
    }

    /** getHeightValue: the height just above the highest block that is not air */
    public int func_72976_f(int x, int z) {
        Chunk chunk = func_72964_e(x >> 4, z >> 4);
        int y = 255;
        while (y > 0 && chunk.func_150810_a(x & 15, y, z & 15).func_149688_o() == Material.field_151579_a) {
            --y;
        }
        return y + 1;
    }

    /** spawnEntityInWorld */
    public boolean func_72838_d(Entity entity) {
        func_72964_e((int) Math.floor(entity.field_70165_t) >> 4, (int) Math.floor(entity.field_70161_v) >> 4)
                .func_76612_a(entity);
        field_72996_f.add(entity);
        if (entity instanceof EntityPlayer) {
            field_73010_i.add((EntityPlayer) entity);
        }
        return true;
    }

    /** addWeatherEffect */
    public boolean func_72942_c(Entity entity) {
        field_73007_j.add(entity);
        return true;
    }

    /** removeEntity */
    public void func_72900_e(Entity entity) {
        if (entity.field_70175_ag) {
            func_72964_e(entity.field_70176_ah, entity.field_70164_aj).func_76622_b(entity);
            entity.field_70175_ag = false;
        }
        field_72996_f.remove(entity);
        field_73010_i.remove(entity);
    }
}
