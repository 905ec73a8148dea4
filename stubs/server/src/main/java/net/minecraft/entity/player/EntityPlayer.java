// Stands in for Minecraft's player entity: a named player with an inventory, who can receive
// commands' messages.
package net.minecraft.entity.player;

import java.util.UUID;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

/**
 * Extends Entity directly, not EntityLivingBase as in Minecraft, and takes a name and id where
 * Minecraft takes a GameProfile.
 */
public abstract class EntityPlayer extends Entity implements ICommandSender {
    /** inventory */
    public final InventoryPlayer field_71071_by = new InventoryPlayer();
    private final String name;

    public EntityPlayer(World world, String name, UUID id) {
        super(world);
        this.name = name;
        this.field_96093_i = id;
    }

    /** getHeldItem */
    public ItemStack func_70694_bm() {
        return field_71071_by.func_70448_g();
    }

    @Override
    public String func_70005_c_() {
        return name;
    }

    @Override
    public IChatComponent func_145748_c_() {
        return new ChatComponentText(name);
    }

    /** The block the player stands in. */
    @Override
    public ChunkCoordinates func_82114_b() {
        return new ChunkCoordinates((int) Math.floor(field_70165_t), (int) Math.floor(field_70163_u + 0.5),
                (int) Math.floor(field_70161_v));
    }

    @Override
    public World func_130014_f_() {
        return field_70170_p;
    }
}
