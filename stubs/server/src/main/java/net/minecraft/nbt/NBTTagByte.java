// Stands in for Minecraft's NBT byte tag.
package net.minecraft.nbt;

public class NBTTagByte extends NBTBase {
    private final byte value;

    public NBTTagByte(byte value) {
        this.value = value;
    }

    public byte func_150290_f() {
        return value;
    }

    @Override
    public byte func_74732_a() {
        return 1;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagByte(value);
    }
}
