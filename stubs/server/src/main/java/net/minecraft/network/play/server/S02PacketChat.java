// Stands in for Minecraft's chat message packet.
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.util.IChatComponent;

public class S02PacketChat extends Packet {
    /** The message. */
    public final IChatComponent field_148919_a;

    public S02PacketChat(IChatComponent message) {
        this.field_148919_a = message;
    }
}
