/*
 * Adapts a server player entity to WorldEdit's Player by reading name, id, position, look and held
 * item from the wrapped entity on every call. Every print method goes through send, which splits
 * the text on newlines and sends each piece as its own chat line, coloured unless printRaw is
 * used. Permission checks go to the mod's permissions provider, so they need serverStarting to
 * have set it. giveWand tags the item so that the mod's wand check can tell it from an ordinary
 * item of the same type.
 */
package com.sk89q.worldedit.forge;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.world.World;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * A player of the server, as WorldEdit sees it.
 */
public class ForgePlayer implements Player {

    /** The item tag that marks a wand given by //wand, set to 1. */
    static final String WAND_TAG = "worldeditWand";

    private final ForgeWorldEdit mod;
    private final EntityPlayerMP player;

    ForgePlayer(ForgeWorldEdit mod, EntityPlayerMP player) {
        this.mod = mod;
        this.player = player;
    }

    @Override
    public String getName() {
        return player.func_70005_c_();
    }

    @Override
    public UUID getUniqueId() {
        return player.func_110124_au();
    }

    @Override
    public void print(String message) {
        send(message, EnumChatFormatting.LIGHT_PURPLE);
    }

    @Override
    public void printError(String message) {
        send(message, EnumChatFormatting.RED);
    }

    @Override
    public void printDebug(String message) {
        send(message, EnumChatFormatting.GRAY);
    }

    @Override
    public void printRaw(String message) {
        send(message, null);
    }

    /**
     * A null colour leaves each line's style alone so colour codes inside the text show; for
     * example "a\nb" sent through printError arrives as two red lines.
     */
    private void send(String message, EnumChatFormatting color) {
        for (String line : message.split("\n")) {
            ChatComponentText component = new ChatComponentText(line);
            if (color != null) {
                component.func_150256_b().func_150238_a(color);
            }
            player.func_145747_a(component);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        return mod.getPermissionsProvider().hasPermission(player, permission);
    }

    @Override
    public boolean isPlayer() {
        return true;
    }

    @Override
    public World getWorld() {
        // Makes a new wrapper on each call; ForgeWorld compares the wrapped world, so two such
        // wrappers still count as equal.
        return new ForgeWorld(player.field_70170_p);
    }

    @Override
    public Vector getPosition() {
        return new Vector(player.field_70165_t, player.field_70163_u, player.field_70161_v);
    }

    @Override
    public void setPosition(Vector position) {
        // Passes the current yaw and pitch, so only the location changes.
        player.field_71135_a.func_147364_a(position.getX(), position.getY(), position.getZ(), player.field_70177_z, player.field_70125_A);
    }

    @Override
    public double getYaw() {
        return player.field_70177_z;
    }

    @Override
    public double getPitch() {
        return player.field_70125_A;
    }

    @Override
    public void giveWand(int itemId) {
        ItemStack wand = new ItemStack(Item.func_150899_d(itemId), 1, 0);
        NBTTagCompound tag = new NBTTagCompound();
        // ForgeWorldEdit.isWand looks for this value when requireWandTag is on.
        tag.func_74768_a(WAND_TAG, 1);
        wand.func_77982_d(tag);
        player.field_71071_by.func_70441_a(wand);
    }

    @Override
    public int getItemInHand() {
        ItemStack stack = player.func_70694_bm();
        // An empty hand is reported as 0.
        return stack != null ? Item.func_150891_b(stack.func_77973_b()) : 0;
    }

}
