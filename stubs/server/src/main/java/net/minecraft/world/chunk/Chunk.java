// Stands in for Minecraft's chunk: a 16x256x16 column of blocks with metadata, its tile entities
// keyed by position inside the chunk, and its entities in 16 vertical sections.
package net.minecraft.world.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;

public class Chunk {
    /** worldObj, xPosition, zPosition */
    public final World field_76637_e;
    public final int field_76635_g;
    public final int field_76647_h;
    /** chunkTileEntityMap */
    public final Map<ChunkPosition, TileEntity> field_150816_i = new HashMap<>();
    /** entityLists */
    public final List<Entity>[] field_76645_j;
    /** isTerrainPopulated */
    public boolean field_76646_k;
    /** The biome id of each column (z << 4 | x). */
    private final byte[] biomes = new byte[256];
    private final short[] ids = new short[65536];
    private final byte[] meta = new byte[65536];

    @SuppressWarnings("unchecked")
    public Chunk(World world, int x, int z) {
        this.field_76637_e = world;
        this.field_76635_g = x;
        this.field_76647_h = z;
        this.field_76645_j = new List[16];
        for (int i = 0; i < 16; ++i) {
            field_76645_j[i] = new ArrayList<>();
        }
    }

    /** generateSkylightMap: this stand-in keeps no light levels */
    public void func_76603_b() {
    }

    /** getBiomeArray */
    public byte[] func_76605_m() {
        return biomes;
    }

    /** getBlock */
    public Block func_150810_a(int x, int y, int z) {
        return Block.func_149729_e(ids[y << 8 | z << 4 | x]);
    }

    /** getBlockMetadata */
    public int func_76628_c(int x, int y, int z) {
        return meta[y << 8 | z << 4 | x];
    }

    /**
     * Sets a block and its metadata (4 bits); false when both were already so. A tile entity goes with
     * its block: dropped when the block changes, made for a block that has one.
     */
    public boolean func_150807_a(int x, int y, int z, Block block, int metadata) {
        int i = y << 8 | z << 4 | x;
        metadata &= 15;
        int id = Block.func_149682_b(block);
        if (ids[i] == id && meta[i] == metadata) {
            return false;
        }
        if (ids[i] != id) {
            field_150816_i.remove(new ChunkPosition(x, y, z));
        }
        ids[i] = (short) id;
        meta[i] = (byte) metadata;
        func_150806_e(x, y, z);
        return true;
    }

    /** The tile entity at a position, made first when the block has one and it is missing. */
    public TileEntity func_150806_e(int x, int y, int z) {
        ChunkPosition position = new ChunkPosition(x, y, z);
        TileEntity tile = field_150816_i.get(position);
        Block block = func_150810_a(x, y, z);
        int metadata = func_76628_c(x, y, z);
        if (tile == null && block.hasTileEntity(metadata)) {
            tile = block.createTileEntity(field_76637_e, metadata);
            tile.field_145851_c = field_76635_g * 16 + x;
            tile.field_145848_d = y;
            tile.field_145849_e = field_76647_h * 16 + z;
            field_150816_i.put(position, tile);
        }
        return tile;
    }

    /** addEntity: into the section of its height */
    public void func_76612_a(Entity entity) {
        int section = Math.max(0, Math.min(15, (int) Math.floor(entity.field_70163_u / 16)));
        entity.field_70175_ag = true;
        entity.field_70176_ah = field_76635_g;
        entity.field_70162_ai = section;
        entity.field_70164_aj = field_76647_h;
        field_76645_j[section].add(entity);
    }

    /** removeEntity */
    public void func_76622_b(Entity entity) {
        field_76645_j[entity.field_70162_ai].remove(entity);
    }

    /** onChunkLoad: its entities join the world */
    public void func_76631_c() {
        for (List<Entity> entities : field_76645_j) {
            field_76637_e.field_72996_f.addAll(entities);
        }
    }

    /** onChunkUnload: its entities leave the world */
    public void func_76623_d() {
        for (List<Entity> entities : field_76645_j) {
            field_76637_e.field_72996_f.removeAll(entities);
        }
    }

    /** populateChunk: decorates each 2x2 group of loaded chunks that this chunk completes */
    public void func_76624_a(IChunkProvider loaded, IChunkProvider provider, int x, int z) {
        for (int cx = x - 1; cx <= x; ++cx) {
            for (int cz = z - 1; cz <= z; ++cz) {
                if (loaded.func_73149_a(cx, cz) && loaded.func_73149_a(cx + 1, cz)
                        && loaded.func_73149_a(cx, cz + 1) && loaded.func_73149_a(cx + 1, cz + 1)) {
                    loaded.func_73153_a(provider, cx, cz);
                }
            }
        }
    }
}
