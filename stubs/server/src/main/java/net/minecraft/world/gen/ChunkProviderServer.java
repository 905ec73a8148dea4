// Stands in for Minecraft's server chunk cache: loaded chunks by key and in load order, made by
// the generator on first use and decorated once their neighbours are there.
package net.minecraft.world.gen;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.LongHashMap;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkProviderServer implements IChunkProvider {
    /** loadedChunkHashMap, loadedChunks, currentChunkProvider (the generator) */
    public final LongHashMap field_73244_f = new LongHashMap();
    public final List<Chunk> field_73245_g = new ArrayList<>();
    public final IChunkProvider field_73246_d;

    public ChunkProviderServer(IChunkProvider generator) {
        this.field_73246_d = generator;
    }

    @Override
    public boolean func_73149_a(int x, int z) {
        return field_73244_f.func_76164_a(ChunkCoordIntPair.func_77272_a(x, z)) != null;
    }

    @Override
    public Chunk func_73158_c(int x, int z) {
        long key = ChunkCoordIntPair.func_77272_a(x, z);
        Chunk chunk = (Chunk) field_73244_f.func_76164_a(key);
        if (chunk == null) {
            chunk = field_73246_d.func_73154_d(x, z);
            field_73244_f.func_76163_a(key, chunk);
            field_73245_g.add(chunk);
            chunk.func_76631_c();
            chunk.func_76624_a(this, this, x, z);
        }
        return chunk;
    }

    @Override
    public Chunk func_73154_d(int x, int z) {
        return func_73158_c(x, z);
    }

    /** Decorates the chunk unless it already was. */
    @Override
    public void func_73153_a(IChunkProvider provider, int x, int z) {
        Chunk chunk = func_73154_d(x, z);
        if (!chunk.field_76646_k) {
            chunk.field_76646_k = true;
            field_73246_d.func_73153_a(provider, x, z);
        }
    }
}
