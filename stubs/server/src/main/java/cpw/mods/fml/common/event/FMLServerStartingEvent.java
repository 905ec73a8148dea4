// Stands in for FML's server-starting event.
package cpw.mods.fml.common.event;

import net.minecraft.server.MinecraftServer;

public class FMLServerStartingEvent {
    private final MinecraftServer server;

    public FMLServerStartingEvent(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
