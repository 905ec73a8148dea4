// Stands in for Minecraft's player inventory: 36 slots, the first 9 of them the hotbar.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

public class InventoryPlayer {
    /** mainInventory */
    public final ItemStack[] field_70462_a = new ItemStack[36];
    /** currentItem: the held hotbar slot */
    public int field_70461_c;

    /** getCurrentItem */
    public ItemStack func_70448_g() {
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a[field_70461_c] : null;
    }

    /** addItemStackToInventory: into the first empty slot; false when there is none */
    public boolean func_70441_a(ItemStack stack) {
        for (int i = 0; i < field_70462_a.length; ++i) {
            if (field_70462_a[i] == null) {
                field_70462_a[i] = stack;
                return true;
            }
        }
        return false;
    }
}
