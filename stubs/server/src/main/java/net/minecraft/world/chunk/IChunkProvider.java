// Stands in for Minecraft's chunk provider: the server's chunk cache and the terrain generator.
package net.minecraft.world.chunk;

public interface IChunkProvider {
    /** chunkExists */
    boolean func_73149_a(int x, int z);

    /** provideChunk */
    Chunk func_73154_d(int x, int z);

    /** loadChunk */
    Chunk func_73158_c(int x, int z);

    /** populate: decorates the chunk, spilling into its +x and +z neighbours */
    void func_73153_a(IChunkProvider provider, int x, int z);
}
