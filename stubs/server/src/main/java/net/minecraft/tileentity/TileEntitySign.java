// Stands in for Minecraft's sign tile entity: four lines of text.
package net.minecraft.tileentity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S33PacketUpdateSign;

public class TileEntitySign extends TileEntity {
    /** signText */
    public String[] field_145915_a = {"", "", "", ""};

    @Override
    protected String id() {
        return "Sign";
    }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        for (int i = 0; i < 4; ++i) {
            tag.func_74778_a("Text" + (i + 1), field_145915_a[i]);
        }
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        // Each line read here keeps its full length, whereas the game's sign cuts any line longer
        // than 15 characters down to 15.
        super.func_145839_a(tag);
        for (int i = 0; i < 4; ++i) {
            field_145915_a[i] = tag.func_74779_i("Text" + (i + 1));
        }
    }

    @Override
    public Packet func_145844_m() {
        return new S33PacketUpdateSign(field_145851_c, field_145848_d, field_145849_e, field_145915_a.clone());
    }
}
