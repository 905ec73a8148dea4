// Stands in for Minecraft's terrain generator: plains at height 64 with hills and ponds, grass
// over dirt over stone on bedrock; decoration adds flowers and tall grass, now and then a tree
// and a pig.
package net.minecraft.world.gen;

import java.util.Arrays;
import java.util.Random;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkProviderGenerate implements IChunkProvider {
    private static final Block BEDROCK = Block.func_149684_b("minecraft:bedrock");
    private static final Block STONE = Block.func_149684_b("minecraft:stone");
    private static final Block DIRT = Block.func_149684_b("minecraft:dirt");
    private static final Block GRASS = Block.func_149684_b("minecraft:grass");
    private static final Block SAND = Block.func_149684_b("minecraft:sand");
    private static final Block WATER = Block.func_149684_b("minecraft:water");
    private static final Block LOG = Block.func_149684_b("minecraft:log");
    private static final Block LEAVES = Block.func_149684_b("minecraft:leaves");
    private static final Block TALLGRASS = Block.func_149684_b("minecraft:tallgrass");
    private static final Block[] FLOWERS = {
            Block.func_149684_b("minecraft:yellow_flower"), Block.func_149684_b("minecraft:red_flower")};
    /** Ponds fill up to this height. */
    private static final int WATER_LEVEL = 63;

    private final World world;
    private final long seed;
    private final double phaseX;
    private final double phaseZ;

    public ChunkProviderGenerate(World world, long seed) {
        this.world = world;
        this.seed = seed;
        Random random = new Random(seed);
        this.phaseX = random.nextDouble() * 100;
        this.phaseZ = random.nextDouble() * 100;
    }

    /** The height of the top block: 64 on plains, up to 78 on hills, down to 58 in ponds. */
    private int height(int x, int z) {
        double shape = Math.sin(x / 24.0 + phaseX) * Math.sin(z / 24.0 + phaseZ);
        if (shape > 0.3) {
            return 64 + (int) ((shape - 0.3) * 20);
        }
        return shape < -0.6 ? 64 - (int) ((-shape - 0.6) * 15) : 64;
    }

    @Override
    public boolean func_73149_a(int x, int z) {
        return true;
    }

    @Override
    public Chunk func_73154_d(int chunkX, int chunkZ) {
        Chunk chunk = new Chunk(world, chunkX, chunkZ);
        // Every column gets biome id 1, which BiomeGenBase names Plains; the game's generator
        // instead copies each column's biome from the world's chunk manager.
        Arrays.fill(chunk.func_76605_m(), (byte) 1);
        for (int x = 0; x < 16; ++x) {
            for (int z = 0; z < 16; ++z) {
                int top = height(chunkX * 16 + x, chunkZ * 16 + z);
                for (int y = 0; y <= Math.max(top, WATER_LEVEL); ++y) {
                    Block block = y == 0 ? BEDROCK : y < top - 3 ? STONE : y < top ? DIRT
                            : y == top ? (top < 64 ? SAND : GRASS) : WATER;
                    chunk.func_150807_a(x, y, z, block, 0);
                }
            }
        }
        // The game's generator calls generateSkylightMap before returning the chunk; this stub
        // skips it, which changes nothing here because the stub chunk keeps no light.
        return chunk;
    }

    @Override
    public Chunk func_73158_c(int x, int z) {
        return func_73154_d(x, z);
    }

    /** Decorates the 16x16 area offset by 8 from the chunk's corner, as the game does. */
    @Override
    public void func_73153_a(IChunkProvider provider, int chunkX, int chunkZ) {
        // The game seeds this random from two odd multipliers drawn from the world seed; this stub
        // mixes fixed multipliers into the seed, so one seed decorates differently.
        Random random = new Random(seed ^ (chunkX * 341873128712L + chunkZ * 132897987541L));
        int baseX = chunkX * 16 + 8;
        int baseZ = chunkZ * 16 + 8;
        for (int i = 0; i < 4; ++i) {
            int x = baseX + random.nextInt(16);
            int z = baseZ + random.nextInt(16);
            int y = world.func_72976_f(x, z);
            if (world.func_147439_a(x, y - 1, z) == GRASS) {
                boolean flower = i == 0;
                world.func_147465_d(x, y, z, flower ? FLOWERS[random.nextInt(2)] : TALLGRASS, flower ? 0 : 1, 2);
            }
        }
        if (random.nextInt(3) == 0) {
            tree(baseX + random.nextInt(16), baseZ + random.nextInt(16), random);
        }
        if (random.nextInt(8) == 0) {
            int x = baseX + random.nextInt(16);
            int z = baseZ + random.nextInt(16);
            int y = world.func_72976_f(x, z);
            if (world.func_147439_a(x, y - 1, z) == GRASS) {
                EntityPig pig = new EntityPig(world);
                pig.func_70107_b(x + 0.5, y, z + 0.5);
                world.func_72838_d(pig);
            }
        }
    }

    /** A trunk of 4 or 5 logs under a crown of leaves, on grass only. */
    private void tree(int x, int z, Random random) {
        int y = world.func_72976_f(x, z);
        if (world.func_147439_a(x, y - 1, z) != GRASS) {
            return;
        }
        int top = y + 3 + random.nextInt(2);
        for (int ly = top - 2; ly <= top + 1; ++ly) {
            int radius = ly > top ? 1 : 2;
            for (int dx = -radius; dx <= radius; ++dx) {
                for (int dz = -radius; dz <= radius; ++dz) {
                    if (world.func_147439_a(x + dx, ly, z + dz).func_149688_o() == Material.field_151579_a) {
                        world.func_147465_d(x + dx, ly, z + dz, LEAVES, 0, 2);
                    }
                }
            }
        }
        for (int ly = y; ly <= top; ++ly) {
            world.func_147465_d(x, ly, z, LOG, 0, 2);
        }
        world.func_147465_d(x, y - 1, z, DIRT, 0, 2);
    }
}
