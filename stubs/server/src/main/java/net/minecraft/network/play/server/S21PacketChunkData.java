// Stands in for Minecraft's chunk data packet; it records which chunk was sent.
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.world.chunk.Chunk;

public class S21PacketChunkData extends Packet {
    /** The chunk's x and z. */
    public final int field_149284_a;
    public final int field_149282_b;

    public S21PacketChunkData(Chunk chunk, boolean full, int sections) {
        this.field_149284_a = chunk.field_76635_g;
        this.field_149282_b = chunk.field_76647_h;
    }
}
