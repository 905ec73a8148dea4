package com.sk89q.worldedit.forge;

import com.sk89q.jnbt.CompoundTag;
import com.sk89q.jnbt.StringTag;
import com.sk89q.jnbt.Tag;
import com.sk89q.worldedit.blocks.BaseBlock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.tileentity.TileEntity;

/**
 * A block with a copy of the data its block entity had when the block was read.
 */
final class TileEntityBaseBlock extends BaseBlock {

    private final NBTTagCompound tag = new NBTTagCompound();

    TileEntityBaseBlock(int id, int data, TileEntity tile) {
        super(id, data);
        tile.func_145841_b(tag);
    }

    /**
     * Give the block entity at the block's new place the recorded data.
     */
    void applyTo(TileEntity tile) {
        tag.func_74768_a("x", tile.field_145851_c);
        tag.func_74768_a("y", tile.field_145848_d);
        tag.func_74768_a("z", tile.field_145849_e);
        tile.func_145839_a(tag);
    }

    /**
     * @return the string and compound entries of the data, which is what the core reads of it
     */
    @Override
    public CompoundTag getNbtData() {
        return convert(tag);
    }

    private static CompoundTag convert(NBTTagCompound compound) {
        Map<String, Tag> values = new HashMap<>();
        for (String key : compound.func_150296_c()) {
            NBTBase value = compound.func_74781_a(key);
            if (value instanceof NBTTagString) {
                values.put(key, new StringTag(((NBTTagString) value).func_150285_a_()));
            } else if (value instanceof NBTTagCompound) {
                values.put(key, convert((NBTTagCompound) value));
            }
        }
        return new CompoundTag(values);
    }

}
