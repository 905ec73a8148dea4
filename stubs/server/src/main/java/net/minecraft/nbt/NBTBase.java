// Stands in for Minecraft's NBT tag base: a tag with a type id that can be copied.
package net.minecraft.nbt;

public abstract class NBTBase {
    /** getId */
    public abstract byte func_74732_a();

    /** copy */
    public abstract NBTBase func_74737_b();
}
