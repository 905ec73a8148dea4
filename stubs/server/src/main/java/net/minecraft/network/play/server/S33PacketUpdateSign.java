// Stands in for Minecraft's sign text packet.
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

/**
 * Unlike Minecraft's packet, it cannot be read, written or processed; it only holds values.
 */
public class S33PacketUpdateSign extends Packet {
    public final int field_149352_a;
    public final int field_149350_b;
    public final int field_149351_c;
    /** The four lines. */
    public final String[] field_149349_d;

    public S33PacketUpdateSign(int x, int y, int z, String[] lines) {
        this.field_149352_a = x;
        this.field_149350_b = y;
        this.field_149351_c = z;
        this.field_149349_d = lines;
    }
}
