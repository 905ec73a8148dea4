// Stands in for Minecraft's biomes: the list of biomes by id, each with its name.
package net.minecraft.world.biome;

public class BiomeGenBase {
    /** biomeList */
    private static final BiomeGenBase[] biomes = new BiomeGenBase[256];

    static {
        String[] names = {"Ocean", "Plains", "Desert", "Extreme Hills", "Forest", "Taiga", "Swampland", "River"};
        for (int id = 0; id < names.length; ++id) {
            new BiomeGenBase(id, names[id]);
        }
    }

    /** biomeID */
    public final int field_76756_M;
    /** biomeName */
    public final String field_76791_y;

    public BiomeGenBase(int id, String name) {
        this.field_76756_M = id;
        this.field_76791_y = name;
        biomes[id] = this;
    }

    /** getBiomeGenArray */
    public static BiomeGenBase[] func_150565_n() {
        return biomes;
    }

    /** getBiome: null for an id without a biome */
    public static BiomeGenBase func_150568_d(int id) {
        return id >= 0 && id < biomes.length ? biomes[id] : null;
    }
}
