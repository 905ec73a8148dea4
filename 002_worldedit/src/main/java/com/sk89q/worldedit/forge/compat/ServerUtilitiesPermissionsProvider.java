/*
 * Answers WorldEdit permission checks through the ServerUtilities PermissionAPI, registering each
 * node with operator-only default access. registerNodes registers every node from
 * PermissionNodes.all(), and hasPermission registers any node not seen before. The config is
 * fetched from the supplier on every check, so a replaced configuration takes effect on the next
 * call.
 */
package com.sk89q.worldedit.forge.compat;

import com.sk89q.worldedit.extension.platform.permission.PermissionNodes;
import com.sk89q.worldedit.forge.ForgeConfiguration;
import com.sk89q.worldedit.forge.ForgePermissionsProvider;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldSettings;

import serverutils.lib.util.permission.DefaultPermissionLevel;
import serverutils.lib.util.permission.PermissionAPI;

public class ServerUtilitiesPermissionsProvider implements ForgePermissionsProvider {

    private final Supplier<ForgeConfiguration> configuration;
    /**
     * These are the nodes already passed to registerNode, which keeps a node from being registered
     * twice.
     */
    private final Set<String> registered = new HashSet<>();

    public ServerUtilitiesPermissionsProvider(Supplier<ForgeConfiguration> configuration) {
        this.configuration = configuration;
    }

    @Override
    public void registerNodes() {
        for (String node : PermissionNodes.all()) {
            register(node);
        }
    }

    private void register(String node) {
        // Each node is registered only once, at the latest when it is first checked.
        if (registered.add(node)) {
            PermissionAPI.registerNode(node, DefaultPermissionLevel.OP, "WorldEdit");
        }
    }

    @Override
    public boolean hasPermission(EntityPlayerMP player, String permission) {
        ForgeConfiguration configuration = this.configuration.get();
        // The bypass returns before register, so a node first checked here stays unregistered
        // until a later regular check reaches it.
        if (configuration.cheatMode || (configuration.creativeEnable && player.field_71134_c.func_73081_b()
                == WorldSettings.GameType.CREATIVE)) {
            return true;
        }
        register(permission);
        return PermissionAPI.hasPermission(player, permission);
    }
}
