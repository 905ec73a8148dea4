// Stands in for Minecraft's world info: the world's name.
package net.minecraft.world.storage;

public class WorldInfo {
    private final String name;

    public WorldInfo(String name) {
        this.name = name;
    }

    /** getWorldName */
    public String func_76065_j() {
        return name;
    }
}
