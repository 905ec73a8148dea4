package com.sk89q.worldedit.world.biome;

import com.sk89q.worldedit.world.registry.BiomeRegistry;

import java.util.List;

/**
 * Biome lookups.
 */
public final class Biomes {

    private Biomes() {
    }

    /**
     * Finds a biome by its name, ignoring case, spaces and underscores.
     *
     * @return the biome, or {@code null} if none has the name
     */
    public static BaseBiome findBiomeByName(List<BaseBiome> biomes, String name, BiomeRegistry registry) {
        String wanted = simplify(name);
        for (BaseBiome biome : biomes) {
            String known = registry.getName(biome);
            if (known != null && simplify(known).equals(wanted)) {
                return biome;
            }
        }
        return null;
    }

    private static String simplify(String name) {
        return name.replaceAll("[\\s_]", "").toLowerCase();
    }

}
