// Stands in for Minecraft's tile entity: extra data of a block at a world position, saved to and
// read from NBT, and sent to clients as a description packet.
package net.minecraft.tileentity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.Packet;

public abstract class TileEntity {
    /** xCoord, yCoord, zCoord */
    public int field_145851_c;
    public int field_145848_d;
    public int field_145849_e;

    /** The id saved under "id", such as "Sign". */
    protected abstract String id();

    /** writeToNBT */
    public void func_145841_b(NBTTagCompound tag) {
        tag.func_74778_a("id", id());
        tag.func_74768_a("x", field_145851_c);
        tag.func_74768_a("y", field_145848_d);
        tag.func_74768_a("z", field_145849_e);
    }

    /** readFromNBT */
    public void func_145839_a(NBTTagCompound tag) {
        field_145851_c = tag.func_74762_e("x");
        field_145848_d = tag.func_74762_e("y");
        field_145849_e = tag.func_74762_e("z");
    }

    /** getDescriptionPacket: null when clients need no data */
    public Packet func_145844_m() {
        return null;
    }
}
