/*
 * Adapts a server world to WorldEdit's World. Block reads build a BaseBlock from the block id and
 * data, and getBlock also copies the block entity's data into a TileEntityBaseBlock; setBlock
 * writes the id and data and then applies that copy to the block entity at the new place. Lighting
 * is left to fixLighting, which callers run over the chunks they changed. It also removes mobs by
 * kind and radius, sets column biomes in each chunk's biome array, and starts regeneration as a
 * ForgeRegeneration operation.
 */
package com.sk89q.worldedit.forge;

import com.sk89q.worldedit.BlockVector2D;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.Vector2D;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.biome.BaseBiome;
import com.sk89q.worldedit.world.registry.BiomeRegistry;
import com.sk89q.worldedit.world.registry.WorldData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.INpc;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.monster.EntityGolem;
import net.minecraft.entity.passive.EntityAmbientCreature;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.S21PacketChunkData;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.BiomeGenBase;

/**
 * A world of the server, as WorldEdit sees it. Worlds are equal when they wrap the same world.
 */
public class ForgeWorld implements World {

    /**
     * Built once and shared by every world: getBiomes lists each non-null biome in the game's
     * table, and getName returns null for an id that has no biome.
     */
    private static final BiomeRegistry BIOMES = new BiomeRegistry() {
        @Override
        public List<BaseBiome> getBiomes() {
            List<BaseBiome> biomes = new ArrayList<>();
            for (BiomeGenBase biome : BiomeGenBase.func_150565_n()) {
                if (biome != null) {
                    biomes.add(new BaseBiome(biome.field_76756_M));
                }
            }
            return biomes;
        }

        @Override
        public String getName(BaseBiome biome) {
            BiomeGenBase known = BiomeGenBase.func_150568_d(biome.getId());
            return known != null ? known.field_76791_y : null;
        }
    };

    private final net.minecraft.world.World world;

    ForgeWorld(net.minecraft.world.World world) {
        this.world = world;
    }

    @Override
    public String getName() {
        return world.func_72912_H().func_76065_j();
    }

    @Override
    public BaseBlock getBlock(Vector position) {
        // The lazy read supplies id and data; the block entity lookup that follows is the extra
        // cost that getLazyBlock skips.
        BaseBlock block = getLazyBlock(position);
        TileEntity tile = world.func_147438_o(position.getBlockX(), position.getBlockY(), position.getBlockZ());
        return tile != null ? new TileEntityBaseBlock(block.getType(), block.getData(), tile) : block;
    }

    @Override
    public BaseBlock getLazyBlock(Vector position) {
        int x = position.getBlockX();
        int y = position.getBlockY();
        int z = position.getBlockZ();
        return new BaseBlock(Block.func_149682_b(world.func_147439_a(x, y, z)), world.func_72805_g(x, y, z));
    }

    /**
     * Set the block and the data of its block entity, telling the players but leaving the
     * lighting to {@link #fixLighting}.
     */
    @Override
    public boolean setBlock(Vector position, BaseBlock block) {
        int x = position.getBlockX();
        int y = position.getBlockY();
        int z = position.getBlockZ();
        // Negative data, such as the -1 wildcard a mask block may carry, is raised to 0 before
        // writing.
        boolean changed = world.func_147465_d(x, y, z, Block.func_149729_e(block.getType()), Math.max(block.getData(), 0), 2);
        // Only a block read together with its block entity carries data to apply, and the data is
        // applied only if a block entity exists after the write.
        if (block instanceof TileEntityBaseBlock) {
            TileEntity tile = world.func_147438_o(x, y, z);
            if (tile != null) {
                ((TileEntityBaseBlock) block).applyTo(tile);
            }
        }
        return changed;
    }

    @Override
    public void fixLighting(Iterable<BlockVector2D> chunks) {
        for (BlockVector2D chunk : chunks) {
            world.func_72964_e(chunk.getBlockX(), chunk.getBlockZ()).func_76603_b();
        }
    }

    @Override
    public void dropBlockItems(Vector position, BaseBlock block) {
        Block.func_149729_e(block.getType()).func_149697_b(world, position.getBlockX(), position.getBlockY(),
                position.getBlockZ(), Math.max(block.getData(), 0), 0);
    }

    @Override
    public WorldData getWorldData() {
        // Each call returns a new lambda that hands out the shared BIOMES registry.
        return () -> BIOMES;
    }

    @Override
    public void setBiome(Vector2D position, BaseBiome biome) {
        // The chunk is found by shifting the column coordinates right by 4, which divides by 16
        // and rounds down; the array index is z within the chunk times 16 plus x. For example,
        // column (-1, 18) lands in chunk (-1, 1) at index 2 * 16 + 15 = 47.
        world.func_72964_e(position.getBlockX() >> 4, position.getBlockZ() >> 4)
                .func_76605_m()[(position.getBlockZ() & 15) << 4 | (position.getBlockX() & 15)] = (byte) biome.getId();
    }

    @Override
    public int killMobs(Vector origin, double radius, Set<MobKind> kinds, boolean lightning) {
        int killed = 0;
        // Walks a copy of the list, because entities are removed from the world inside the loop.
        for (Entity entity : new ArrayList<>(world.field_72996_f)) {
            double dx = entity.field_70165_t - origin.getX();
            double dy = entity.field_70163_u - origin.getY();
            double dz = entity.field_70161_v - origin.getZ();
            // A negative radius removes the distance limit; otherwise squared distances are
            // compared, which needs no square root. With radius 10, an entity offset by (6, 8, 0)
            // has 100, which is not more than 100, so it stays in range.
            if (!(entity instanceof EntityLiving) || radius >= 0 && dx * dx + dy * dy + dz * dz > radius * radius) {
                continue;
            }
            // A tamed animal is a pet only, so -p alone removes pets.
            MobKind kind = entity instanceof EntityTameable && ((EntityTameable) entity).func_70909_n() ? MobKind.PETS
                    : entity instanceof EntityAnimal ? MobKind.ANIMALS : entity instanceof INpc ? MobKind.NPCS
                    : entity instanceof EntityGolem ? MobKind.GOLEMS : entity instanceof EntityAmbientCreature ? MobKind.AMBIENT : null;
            boolean tagged = ((EntityLiving) entity).func_94056_bM();
            // Monsters always go, other mobs when their kind is named, and named mobs only with -t.
            if ((kind == null || kinds.contains(kind)) && (!tagged || kinds.contains(MobKind.TAGGED))) {
                // With lightning on, a bolt is added at the mob's position before the mob is
                // removed.
                if (lightning) {
                    world.func_72942_c(new EntityLightningBolt(world, entity.field_70165_t, entity.field_70163_u, entity.field_70161_v));
                }
                world.func_72900_e(entity);
                // Counts removed mobs only; entities that are skipped add nothing.
                killed++;
            }
        }
        return killed;
    }

    @Override
    public Operation regenerate(Region region, EditSession editSession) {
        // The cast means regeneration works only for a WorldServer.
        return new ForgeRegeneration(world, ((WorldServer) world).field_73059_b, region, editSession,
                world.func_72800_K() - 1);
    }

    /**
     * Send whole chunks again to the world's players.
     */
    static void resendChunks(net.minecraft.world.World world, List<Vector2D> chunks) {
        // Players that are not EntityPlayerMP, or whose handler field is null, are skipped.
        for (EntityPlayer player : world.field_73010_i) {
            if (player instanceof EntityPlayerMP && ((EntityPlayerMP) player).field_71135_a != null) {
                for (Vector2D chunk : chunks) {
                    ((EntityPlayerMP) player).field_71135_a.func_147359_a(new S21PacketChunkData(
                            world.func_72964_e(chunk.getBlockX(), chunk.getBlockZ()), true, 65535));
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the identity of the wrapped world, so wrappers made at different times are
        // equal; hashCode uses the same identity so the two stay consistent.
        return obj instanceof ForgeWorld && ((ForgeWorld) obj).world == world;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(world);
    }

}
