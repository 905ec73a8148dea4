// Stands in for Minecraft's server world: its chunks come from a ChunkProviderServer over the
// plain terrain generator.
package net.minecraft.world;

import net.minecraft.world.gen.ChunkProviderGenerate;
import net.minecraft.world.gen.ChunkProviderServer;

public class WorldServer extends World {
    /** theChunkProviderServer */
    public final ChunkProviderServer field_73059_b;

    public WorldServer(String name, long seed) {
        super(name);
        field_73059_b = new ChunkProviderServer(new ChunkProviderGenerate(this, seed));
        field_73020_y = field_73059_b;
    }
}
