package com.sk89q.worldedit.world.registry;

/**
 * The registries of a world's platform.
 */
public interface WorldData {

    BiomeRegistry getBiomeRegistry();

}
