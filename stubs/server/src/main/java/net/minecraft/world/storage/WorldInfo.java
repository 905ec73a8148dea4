// Stands in for Minecraft's world info: the world's name and age in ticks.
package net.minecraft.world.storage;

public class WorldInfo {
    private final String name;
    private long totalTime;

    public WorldInfo(String name) {
        this.name = name;
    }

    /** getWorldName */
    public String func_76065_j() {
        return name;
    }

    /** getWorldTotalTime */
    public long func_82573_f() {
        return totalTime;
    }

    /** incrementTotalWorldTime: sets the age */
    public void func_82572_b(long time) {
        totalTime = time;
    }
}
