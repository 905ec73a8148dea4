// Stands in for Minecraft's item stack: an item and an optional NBT tag (its count and damage are not kept).
package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {
    private final Item item;
    /** stackTagCompound */
    public NBTTagCompound field_77990_d;

    public ItemStack(Item item, int size, int damage) {
        this.item = item;
    }

    /** getItem */
    public Item func_77973_b() {
        return item;
    }

    /** hasTagCompound */
    public boolean func_77942_o() {
        return field_77990_d != null;
    }

    /** getTagCompound */
    public NBTTagCompound func_77978_p() {
        return field_77990_d;
    }

    /** setTagCompound */
    public void func_77982_d(NBTTagCompound tag) {
        field_77990_d = tag;
    }
}
