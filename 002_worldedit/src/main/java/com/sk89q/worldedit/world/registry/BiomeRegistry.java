package com.sk89q.worldedit.world.registry;

import com.sk89q.worldedit.world.biome.BaseBiome;

import java.util.List;

/**
 * The biomes a world knows.
 */
public interface BiomeRegistry {

    List<BaseBiome> getBiomes();

    String getName(BaseBiome biome);

}
