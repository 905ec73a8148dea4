// Stands in for Minecraft's block change packet: the block and metadata at a position, read from
// the world when the packet is made.
package net.minecraft.network.play.server;

import net.minecraft.block.Block;
import net.minecraft.network.Packet;
import net.minecraft.world.World;

public class S23PacketBlockChange extends Packet {
    public final int field_148887_a;
    public final int field_148885_b;
    public final int field_148886_c;
    /** The block and its metadata. */
    public final Block field_148883_d;
    public final int field_148884_e;

    public S23PacketBlockChange(int x, int y, int z, World world) {
        this.field_148887_a = x;
        this.field_148885_b = y;
        this.field_148886_c = z;
        this.field_148883_d = world.func_147439_a(x, y, z);
        this.field_148884_e = world.func_72805_g(x, y, z);
    }
}
