// Stands in for Minecraft's NBT tag base: a tag with its type id.
package net.minecraft.nbt;

public abstract class NBTBase {
    /** getId */
    public abstract byte func_74732_a();
}
