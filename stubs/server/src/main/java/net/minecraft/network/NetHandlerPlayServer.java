// Stands in for Minecraft's server side of a player's connection: it records every packet sent
// to the player and prints chat messages as "[<player>] <text>".
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.S02PacketChat;
import net.minecraft.server.MinecraftServer;

public class NetHandlerPlayServer {
    /** playerEntity */
    public final EntityPlayerMP field_147369_b;
    private final MinecraftServer server;
    /** The packets sent so far, oldest first. */
    public final List<Packet> sent = new ArrayList<>();

    public NetHandlerPlayServer(MinecraftServer server, EntityPlayerMP player) {
        this.server = server;
        this.field_147369_b = player;
    }

    /** sendPacket */
    public void func_147359_a(Packet packet) {
        sent.add(packet);
        if (packet instanceof S02PacketChat) {
            server.print(field_147369_b.func_70005_c_(), ((S02PacketChat) packet).field_148919_a);
        }
    }

    /** setPlayerLocation */
    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        field_147369_b.func_70012_b(x, y, z, yaw, pitch);
    }
}
