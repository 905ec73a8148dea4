// Stands in for Minecraft's per-player block interaction manager; only the game mode is kept.
package net.minecraft.server.management;

import net.minecraft.world.WorldSettings;

public class ItemInWorldManager {
    private WorldSettings.GameType gameType = WorldSettings.GameType.SURVIVAL;

    /** getGameType */
    public WorldSettings.GameType func_73081_b() {
        return gameType;
    }

    /** setGameType */
    public void func_73076_a(WorldSettings.GameType type) {
        gameType = type;
    }
}
