// Stands in for Minecraft's world settings; only the game modes are needed.
package net.minecraft.world;

public final class WorldSettings {
    private WorldSettings() {
    }

    public enum GameType {
        SURVIVAL, CREATIVE, ADVENTURE
    }
}
