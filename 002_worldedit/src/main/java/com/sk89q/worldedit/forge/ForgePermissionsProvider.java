package com.sk89q.worldedit.forge;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Answers whether a player holds a permission node.
 */
public interface ForgePermissionsProvider {

    /**
     * Make the declared nodes known to the permission system.
     */
    void registerNodes();

    boolean hasPermission(EntityPlayerMP player, String permission);

}
