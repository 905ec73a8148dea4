// Stands in for Minecraft's items: one item per block under the block's id and name, and the
// wooden axe (271) and compass (345) that serve as the default wands, and the diamond pickaxe (278).
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.util.RegistryNamespaced;

public class Item {
    /** itemRegistry */
    public static final RegistryNamespaced field_150901_e = new RegistryNamespaced(null);

    static {
        for (int id = 1; id < 256; ++id) {
            Block block = Block.func_149729_e(id);
            if (Block.func_149682_b(block) == id) {
                field_150901_e.func_148756_a(id, Block.field_149771_c.func_148750_c(block), new Item());
            }
        }
        field_150901_e.func_148756_a(271, "minecraft:wooden_axe", new Item());
        field_150901_e.func_148756_a(345, "minecraft:compass", new Item());
        field_150901_e.func_148756_a(278, "minecraft:diamond_pickaxe", new Item());
    }

    /** getIdFromItem */
    public static int func_150891_b(Item item) {
        return field_150901_e.func_148757_b(item);
    }

    /** getItemById: null for an unknown id */
    public static Item func_150899_d(int id) {
        return (Item) field_150901_e.func_148754_a(id);
    }
}
