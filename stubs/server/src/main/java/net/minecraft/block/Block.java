// Stands in for Minecraft's Block: the block types the mod's code names, under their classic
// numeric ids and registry names such as "minecraft:stone".
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.world.World;

public class Block {
    /** blockRegistry */
    public static final RegistryNamespaced field_149771_c = new RegistryNamespaced("minecraft:air");

    static {
        // Only the blocks below are registered, while Minecraft registers many more, so an id such
        // as 14 gives air here. Opacity comes from the material's solidity, whereas Minecraft's
        // Block reports opaque by default and subclasses override it.
        Material rock = Material.field_151576_e;
        Material wood = Material.field_151575_d;
        reg(0, "air", new Block(Material.field_151579_a));
        reg(1, "stone", new Block(rock));
        reg(2, "grass", new Block(Material.field_151577_b));
        reg(3, "dirt", new Block(Material.field_151578_c));
        reg(4, "cobblestone", new Block(rock));
        reg(5, "planks", new Block(wood));
        reg(6, "sapling", new BlockBush());
        reg(7, "bedrock", new Block(rock));
        reg(8, "flowing_water", new Block(Material.field_151586_h));
        reg(9, "water", new Block(Material.field_151586_h));
        reg(10, "flowing_lava", new Block(Material.field_151587_i));
        reg(11, "lava", new Block(Material.field_151587_i));
        reg(12, "sand", new Block(Material.field_151595_p));
        reg(13, "gravel", new Block(Material.field_151595_p));
        reg(17, "log", new Block(wood));
        reg(18, "leaves", new Block(Material.field_151584_j, false));
        reg(20, "glass", new Block(Material.field_151592_s, false));
        reg(31, "tallgrass", new BlockBush());
        reg(37, "yellow_flower", new BlockBush());
        reg(38, "red_flower", new BlockBush());
        reg(50, "torch", new BlockTorch());
        reg(55, "redstone_wire", new BlockRedstoneWire());
        reg(63, "standing_sign", new BlockSign());
        reg(64, "wooden_door", new BlockDoor());
        reg(65, "ladder", new BlockLadder());
        reg(66, "rail", new BlockRailBase());
        reg(68, "wall_sign", new BlockSign());
        reg(69, "lever", new BlockLever());
        reg(70, "stone_pressure_plate", new BlockBasePressurePlate(rock));
        reg(72, "wooden_pressure_plate", new BlockBasePressurePlate(wood));
        reg(75, "unlit_redstone_torch", new BlockTorch());
        reg(76, "redstone_torch", new BlockTorch());
        reg(77, "stone_button", new BlockButton());
        reg(82, "clay", new Block(Material.field_151571_B));
        reg(93, "unpowered_repeater", new BlockRedstoneDiode());
        reg(94, "powered_repeater", new BlockRedstoneDiode());
        reg(96, "trapdoor", new BlockTrapDoor());
    }

    private final Material material;
    private final boolean opaque;

    public Block(Material material) {
        this(material, material.func_76220_a());
    }

    protected Block(Material material, boolean opaque) {
        this.material = material;
        this.opaque = opaque;
    }

    private static void reg(int id, String name, Block block) {
        field_149771_c.func_148756_a(id, "minecraft:" + name, block);
    }

    /** getIdFromBlock */
    public static int func_149682_b(Block block) {
        return field_149771_c.func_148757_b(block);
    }

    /** getBlockById: air for an unknown id */
    public static Block func_149729_e(int id) {
        return (Block) field_149771_c.func_148754_a(id);
    }

    /** getBlockFromName: by registry name or numeric id; null for an unknown name */
    public static Block func_149684_b(String name) {
        Block block = (Block) field_149771_c.func_82594_a(name);
        if (block != null) {
            return block;
        }
        try {
            return func_149729_e(Integer.parseInt(name));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** getMaterial */
    public Material func_149688_o() {
        return material;
    }

    /** isOpaqueCube */
    public boolean func_149662_c() {
        return opaque;
    }

    /** dropBlockAsItem: the block's own item, at the block's centre */
    public final void func_149697_b(World world, int x, int y, int z, int metadata, int fortune) {
        // Metadata and fortune are ignored, and the block's own item is dropped at the exact
        // centre. Minecraft uses the block's drops instead (stone gives cobblestone), each at a
        // random offset.
        Item item = Item.func_150899_d(func_149682_b(this));
        if (item != null) {
            world.func_72838_d(new EntityItem(world, x + 0.5, y + 0.5, z + 0.5));
        }
    }

    public boolean hasTileEntity(int metadata) {
        return false;
    }

    public TileEntity createTileEntity(World world, int metadata) {
        return null;
    }
}
