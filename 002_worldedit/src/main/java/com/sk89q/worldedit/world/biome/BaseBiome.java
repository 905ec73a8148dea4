package com.sk89q.worldedit.world.biome;

/**
 * A biome, by its id.
 */
public class BaseBiome {

    private final int id;

    public BaseBiome(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
