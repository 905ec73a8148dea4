// Stands in for Minecraft's chunk coordinate pair; only its key function is needed.
package net.minecraft.world;

public final class ChunkCoordIntPair {
    private ChunkCoordIntPair() {
    }

    /** chunkXZ2Int: x in the low 32 bits, z in the high ones */
    public static long func_77272_a(int x, int z) {
        return x & 0xFFFFFFFFL | (z & 0xFFFFFFFFL) << 32;
    }
}
