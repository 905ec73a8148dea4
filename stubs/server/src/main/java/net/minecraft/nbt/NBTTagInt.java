// Stands in for Minecraft's NBT int tag.
package net.minecraft.nbt;

public class NBTTagInt extends NBTBase {
    private final int value;

    public NBTTagInt(int value) {
        this.value = value;
    }

    public int func_150287_d() {
        return value;
    }
}
