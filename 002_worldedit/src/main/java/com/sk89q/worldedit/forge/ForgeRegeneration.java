/*
 * Regenerates the chunks of a region in place through the RegenerationOperation steps, keeping
 * blocks outside the region and recording the changes inside it as history. replaceChunk snapshots
 * a chunk's blocks, swaps in a freshly generated chunk and writes back the old blocks at positions
 * outside the region. decorateChunk and decorateNeighbour snapshot the surrounding 3x3 chunks
 * around their provider call, then undo block changes outside the region and remove new entities.
 * restoreChunk compares the snapshot kept in columns with the current blocks inside the region and
 * adds BlockChange entries to the edit session's change set. Both maps are keyed by chunk and
 * filled by replaceChunk, which must run for a chunk before restoreChunk.
 */
package com.sk89q.worldedit.forge;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.Vector2D;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.function.operation.RegenerationOperation;
import com.sk89q.worldedit.history.change.BlockChange;
import com.sk89q.worldedit.regions.Region;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkProviderServer;

final class ForgeRegeneration extends RegenerationOperation
{

    private final World world;
    private final ChunkProviderServer chunkProvider;
    private final Region region;
    private final EditSession editSession;
    /**
     * Highest y included in snapshots; size() is 256 positions per layer times maxY + 1.
     */
    private final int maxY;
    /**
     * Shared instances for plain blocks keep full snapshots from allocating one object per
     * position.
     */
    private final BlockCache cache = new BlockCache();
    /**
     * Snapshots of replaced chunks, kept from replaceChunk until restoreChunk removes them.
     */
    private final Map<Long, RegenColumn> columns = new HashMap<Long, RegenColumn>();

    /**
     * Positions outside the region in partially covered chunks, keyed by
     * chunk.
     */
    private final Map<Long, int[]> outside = new HashMap<Long, int[]>();

    ForgeRegeneration(World world, ChunkProviderServer chunkProvider, Region region,
            EditSession editSession, int maxY)
    {
        // region.getChunks supplies the chunks the base operation steps through.
        super(region.getChunks());
        this.world = world;
        this.chunkProvider = chunkProvider;
        this.region = region;
        this.editSession = editSession;
        this.maxY = maxY;
    }

    @Override
    protected void replaceChunk(int chunkX, int chunkZ)
    {
        int dx;
        int dz;
        // The provider is called for each of the 3x3 chunks around the target before the snapshot
        // is taken.
        for (dx = -1; dx <= 1; ++dx)
        {
            for (dz = -1; dz <= 1; ++dz)
            {
                this.chunkProvider.func_73158_c(chunkX + dx, chunkZ + dz);
            }
        }
        long key = ChunkCoordIntPair.func_77272_a(chunkX, chunkZ);
        // The snapshot is taken before swapChunk, so it holds the old blocks.
        RegenColumn column = snapshotSelected(chunkX, chunkZ);
        int[] unselected = unselectedPositions(chunkX, chunkZ);
        columns.put(key, column);
        if (unselected.length > 0)
        {
            outside.put(key, unselected);
        }

        swapChunk(chunkX, chunkZ);
        int baseX = chunkX << 4;
        int baseZ = chunkZ << 4;

        // Positions outside the region are written back from the snapshot wherever the new chunk
        // differs; for example, if the region covers only x 0 to 7 of this chunk, indices with x 8
        // to 15 are restored.
        for (int index : unselected)
        {
            Vector pt = position(baseX, baseZ, index);
            BaseBlock previous = column.blocks[index];
            BaseBlock current = editSession.getBlock(pt);
            if (!unchanged(previous, current))
            {
                editSession.smartSetBlock(pt, previous);
            }
        }
    }

    private int[] unselectedPositions(int chunkX, int chunkZ)
    {
        int baseX = chunkX << 4;
        int baseZ = chunkZ << 4;
        // Checks every column index, then trims the result to the count found; the result is empty
        // when the chunk lies fully inside the region.
        int[] found = new int[size()];
        int count = 0;

        for (int index = 0; index < found.length; ++index)
        {
            Vector pt = position(baseX, baseZ, index);
            if (!region.contains(pt))
            {
                found[count++] = index;
            }
        }
        return Arrays.copyOf(found, count);
    }

    private static Vector position(int baseX, int baseZ, int index)
    {
        // Inverse of columnIndex: the low 4 bits give x, the next 4 bits give z and the rest give
        // y; index 4660 gives x 4, z 3, y 18.
        return new Vector(
                baseX + (index & 15),
                index >> 8,
                baseZ + (index >> 4 & 15));
    }

    @Override
    protected void decorateChunk(int chunkX, int chunkZ)
    {
        // Snapshot first and restore in finally, so outside changes are undone even if the
        // provider call throws.
        List<RegenColumn> around = snapshotAround(chunkX, chunkZ);
        try
        {
            this.chunkProvider.func_73153_a(this.chunkProvider, chunkX, chunkZ);
        }
        finally
        {
            restoreAround(around);
        }
    }

    @Override
    protected void decorateNeighbour(int chunkX, int chunkZ)
    {
        List<RegenColumn> around = snapshotAround(chunkX, chunkZ);
        try
        {
            // Calls through the provider's field_73246_d member rather than the provider itself,
            // as decorateChunk does.
            this.chunkProvider.field_73246_d.func_73153_a(this.chunkProvider, chunkX, chunkZ);
        }
        finally
        {
            restoreAround(around);
        }
    }

    @Override
    protected void restoreChunk(int chunkX, int chunkZ)
    {
        long key = ChunkCoordIntPair.func_77272_a(chunkX, chunkZ);
        // Both maps drop this chunk's entry here.
        RegenColumn column = columns.remove(key);
        outside.remove(key);
        int baseX = chunkX << 4;
        int baseZ = chunkZ << 4;

        for (int index = 0; index < size(); ++index)
        {
            Vector pt = position(baseX, baseZ, index);
            // Positions outside the region were already written back in replaceChunk.
            if (!region.contains(pt))
            {
                continue;
            }
            BaseBlock previous = column.blocks[index];
            BaseBlock current = editSession.getBlock(pt);
            // Positions whose blocks differ, or that have NBT data on either side, go into the
            // change set as old-to-new changes.
            if (!unchanged(previous, current))
            {
                editSession.getChangeSet().add(new BlockChange(
                        pt.toBlockVector(), previous, current));
            }
        }
    }

    @Override
    protected Operation commitEdits()
    {
        return editSession.commit();
    }

    @Override
    protected void resendChunk(int chunkX, int chunkZ)
    {
        // Resends just this one chunk.
        ForgeWorld.resendChunks(world, Collections.singletonList(new Vector2D(chunkX, chunkZ)));
    }

    /**
     * Record every block of a column, up to the maximum height, before it is
     * replaced. Blocks with NBT data are kept as they are.
     *
     * @param chunkX The chunk X coordinate
     * @param chunkZ The chunk Z coordinate
     * @return The recorded column
     */
    private RegenColumn snapshotSelected(int chunkX, int chunkZ)
    {
        RegenColumn column = new RegenColumn(chunkX, chunkZ, size());
        // chunkX * 16 equals the chunkX << 4 used elsewhere, negative coordinates included.
        int baseX = chunkX * 16;
        int baseZ = chunkZ * 16;

        for (int x = 0; x < 16; ++x)
        {
            for (int y = 0; y <= maxY; ++y)
            {
                for (int z = 0; z < 16; ++z)
                {
                    BaseBlock block = editSession.getBlock(
                            new Vector(baseX + x, y, baseZ + z));
                    // Plain blocks come from the shared cache; blocks with NBT data keep their own
                    // instance.
                    column.blocks[columnIndex(x, y, z)] = block.getNbtData() == null
                            ? cache.get(block.getType(), block.getData()) : block;
                }
            }
        }
        return column;
    }

    /**
     * Record the blocks and entities of the 3x3 chunks centred on the one
     * about to be decorated, so that changes decoration makes outside the
     * region can be undone afterwards.
     *
     * @param chunkX The chunk X coordinate
     * @param chunkZ The chunk Z coordinate
     */
    private List<RegenColumn> snapshotAround(int chunkX, int chunkZ)
    {
        List<Chunk> chunks = new ArrayList<Chunk>(9);
        List<int[]> limits = new ArrayList<int[]>(9);

        for (int dx = -1; dx <= 1; ++dx)
        {
            for (int dz = -1; dz <= 1; ++dz)
            {
                int x = chunkX + dx;
                int z = chunkZ + dz;

                if (!isReplaced(x, z))
                {
                    // Not replaced: record the whole column.
                    chunks.add(this.chunkProvider.func_73158_c(x, z));
                    limits.add(null);
                    continue;
                }

                // outside holds entries only for partly covered chunks, so null means this
                // replaced chunk lies fully inside the region.
                int[] unselected = outside.get(ChunkCoordIntPair.func_77272_a(x, z));
                if (unselected != null)
                {
                    // Replaced and only partly inside the region: record just
                    // the positions outside the region.
                    chunks.add(this.world.func_72964_e(x, z));
                    limits.add(unselected);
                }
                // A replaced chunk fully inside the region is not recorded.
            }
        }

        // Snapshots are taken after all chunks are gathered, in dx-major then dz order.
        List<RegenColumn> around = new ArrayList<RegenColumn>(chunks.size());
        for (int i = 0; i < chunks.size(); ++i)
        {
            around.add(snapshotNeighbour(chunks.get(i), limits.get(i)));
        }
        return around;
    }

    /**
     * @param only Positions to record, or {@code null} for the whole column
     */
    private RegenColumn snapshotNeighbour(Chunk chunk, int[] only)
    {
        // The column takes its coordinates from the chunk's own fields, and restoreAround uses
        // them to look the chunk up again.
        RegenColumn column = new RegenColumn(chunk.field_76635_g, chunk.field_76647_h, size());
        column.only = only;

        if (only != null)
        {
            // With a limit, only the listed indices are filled and the rest of blocks stays null.
            for (int index : only)
            {
                column.blocks[index] = cache.get(Block.func_149682_b(chunk.func_150810_a(
                        index & 15, index >> 8, index >> 4 & 15)),
                        chunk.func_76628_c(index & 15, index >> 8, index >> 4 & 15));
            }
        }
        else
        {
            for (int x = 0; x < 16; ++x)
            {
                for (int y = 0; y <= maxY; ++y)
                {
                    for (int z = 0; z < 16; ++z)
                    {
                        column.blocks[columnIndex(x, y, z)] = cache.get(
                                Block.func_149682_b(chunk.func_150810_a(x, y, z)),
                                chunk.func_76628_c(x, y, z));
                    }
                }
            }
        }

        // Attach the chunk's current tile entities to the recorded blocks.
        for (Object entry : chunk.field_150816_i.entrySet())
        {
            Map.Entry<?, ?> tile = (Map.Entry<?, ?>) entry;
            ChunkPosition position = (ChunkPosition) tile.getKey();
            int index = columnIndex(position.field_151329_a, position.field_151327_b, position.field_151328_c);
            BaseBlock block = column.blocks[index];
            // Positions left null by a limited snapshot are skipped, so tile entities attach only
            // to recorded blocks.
            if (block != null)
            {
                column.blocks[index] = new TileEntityBaseBlock(block.getType(), block.getData(),
                        (TileEntity) tile.getValue());
            }
        }

        // Entities from every vertical list go into an identity set, so distinct entities that
        // compare equal are still told apart.
        for (List<?> entities : chunk.field_76645_j)
        {
            column.entities.addAll(entities);
        }
        return column;
    }

    private void restoreAround(List<RegenColumn> around)
    {
        for (RegenColumn column : around)
        {
            Chunk chunk = world.func_72964_e(column.chunkX, column.chunkZ);
            int baseX = column.chunkX * 16;
            int baseZ = column.chunkZ * 16;
            // A limited column walks only its listed indices; a full one walks every index from 0
            // to size() - 1.
            int count = column.only != null ? column.only.length : size();

            for (int i = 0; i < count; ++i)
            {
                int index = column.only != null ? column.only[i] : i;
                int x = index & 15;
                int y = index >> 8;
                int z = index >> 4 & 15;

                BaseBlock previous = column.blocks[index];
                // Only blocks whose id or data now differ from the snapshot are written back; NBT
                // is not compared here.
                if (previous.getType() != Block.func_149682_b(chunk.func_150810_a(x, y, z))
                        || previous.getData() != chunk.func_76628_c(x, y, z))
                {
                    editSession.smartSetBlock(new Vector(baseX + x, y, baseZ + z), previous);
                }
            }

            for (List<?> entities : chunk.field_76645_j)
            {
                // Iterates over a copy, so the chunk's list can change during the loop.
                for (Object entity : new ArrayList<Object>(entities))
                {
                    // An entity is removed if it is not in the snapshot and is not a player; for a
                    // limited column, only new EntityItem and EntityXPOrb instances qualify.
                    if (!column.entities.contains(entity)
                            && !(entity instanceof EntityPlayer)
                            && (column.only == null
                            || entity instanceof EntityItem
                            || entity instanceof EntityXPOrb))
                    {
                        this.world.func_72900_e((Entity) entity);
                    }
                }
            }
        }
    }

    /**
     * Replace a loaded chunk with a freshly generated one, moving its players
     * into the new chunk.
     *
     * @param chunkX The chunk X coordinate
     * @param chunkZ The chunk Z coordinate
     */
    private void swapChunk(int chunkX, int chunkZ)
    {
        long pos = ChunkCoordIntPair.func_77272_a(chunkX, chunkZ);
        List<EntityPlayer> players = new ArrayList<EntityPlayer>();
        // Players are taken out of the old chunk before it is dropped and are added to the new one
        // afterwards.
        Chunk existing = this.chunkProvider.func_73158_c(chunkX, chunkZ);

        if (existing != null)
        {
            players = detachPlayers(existing);
            existing.func_76623_d();
            this.chunkProvider.field_73245_g.remove(existing);
        }

        this.chunkProvider.field_73244_f.func_76159_d(pos);

        Chunk regenerated = this.chunkProvider.field_73246_d.func_73154_d(chunkX, chunkZ);
        if (regenerated == null)
        {
            // A null result ends the swap here with no chunk stored under the key.
            return;
        }

        // The new chunk is stored under the same key in field_73244_f and added to field_73245_g,
        // where the old chunk was removed.
        this.chunkProvider.field_73244_f.func_76163_a(pos, regenerated);
        this.chunkProvider.field_73245_g.add(regenerated);
        regenerated.func_76631_c();

        for (EntityPlayer player : players)
        {
            regenerated.func_76612_a(player);
        }
    }

    /**
     * Remove every player from the chunk and return them.
     */
    private static List<EntityPlayer> detachPlayers(Chunk chunk)
    {
        List<EntityPlayer> players = new ArrayList<EntityPlayer>();

        for (List<?> entities : chunk.field_76645_j)
        {
            for (Object entity : entities)
            {
                if (entity instanceof EntityPlayer)
                {
                    players.add((EntityPlayer) entity);
                }
            }
        }

        // Players are collected in full before this second loop passes each one to the chunk, so
        // the entity lists are not changed while being scanned.
        for (EntityPlayer player : players)
        {
            chunk.func_76622_b(player);
        }
        return players;
    }

    private int size()
    {
        // For example, maxY 255 gives 16 * 16 * 256 = 65536 positions.
        return 16 * 16 * (this.maxY + 1);
    }

    private static int columnIndex(int x, int y, int z)
    {
        // y sits above z, which sits above x, so each y layer occupies 256 contiguous indices; x
        // 4, y 18, z 3 gives 4660.
        return (y << 8) | (z << 4) | x;
    }

    private static boolean unchanged(BaseBlock previous, BaseBlock current)
    {
        // NBT data on either side counts as a change, so such blocks are always rewritten or
        // recorded.
        return previous.getType() == current.getType()
                && previous.getData() == current.getData()
                && previous.getNbtData() == null
                && current.getNbtData() == null;
    }

    /**
     * One chunk's blocks stored by columnIndex, plus the entities present when the snapshot was
     * taken.
     */
    private static final class RegenColumn
    {

        private final int chunkX;
        private final int chunkZ;
        private final BaseBlock[] blocks;

        /** Positions recorded, or {@code null} when the whole column was. */
        private int[] only;

        /** Entities compared by identity. */
        private final Set<Object> entities = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

        private RegenColumn(int chunkX, int chunkZ, int size)
        {
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            this.blocks = new BaseBlock[size];
        }

    }

    /**
     * Shares one block instance per distinct id and data value.
     */
    private static final class BlockCache
    {

        private final Map<Long, BaseBlock> blocks = new HashMap<Long, BaseBlock>();
        /**
         * A one-entry memo of the last lookup, checked before the map; -1 is not produced by a key
         * built from a non-negative id.
         */
        private long lastKey = -1L;
        private BaseBlock last;

        private BaseBlock get(int id, int data)
        {
            // The id goes in the upper bits and the low 16 bits of data go below it; id 1 with
            // data 2 gives 65538.
            long key = (long) id << 16 | (data & 0xFFFF);
            if (key != lastKey)
            {
                BaseBlock block = blocks.get(key);
                if (block == null)
                {
                    block = new BaseBlock(id, data);
                    blocks.put(key, block);
                }
                lastKey = key;
                last = block;
            }
            return last;
        }

    }

}
