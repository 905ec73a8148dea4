// Stands in for Minecraft's NBT String tag.
package net.minecraft.nbt;

public class NBTTagString extends NBTBase {
    private final String value;

    public NBTTagString(String value) {
        this.value = value;
    }

    public String func_150285_a_() {
        return value;
    }
}
