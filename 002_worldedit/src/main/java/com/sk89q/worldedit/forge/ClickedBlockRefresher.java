package com.sk89q.worldedit.forge;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S23PacketBlockChange;
import net.minecraft.tileentity.TileEntity;

/** Re-sends a clicked block plus its tile-entity data to the player on the next server tick. */
public final class ClickedBlockRefresher {
    /** Pending refreshes, consumed once on the next server tick. */
    private final List<Refresh> pending = new ArrayList<>();
    /**
     * Guards the bus registration so repeated register or unregister calls never register twice or
     * unregister an absent listener.
     */
    private boolean registered;

    /** Start listening for server ticks; idempotent. */
    void register() {
        if (!registered) {
            FMLCommonHandler.instance().bus().register(this);
            registered = true;
        }
    }

    /** Stop listening and drop pending work; idempotent. */
    void unregister() {
        if (registered) {
            FMLCommonHandler.instance().bus().unregister(this);
            registered = false;
        }
        // Runs even when not registered, so no queued refresh outlives an unregister call.
        pending.clear();
    }

    /** Queue a refresh for a player whose clicked position (x, y, z) holds a tile entity. */
    void refresh(EntityPlayerMP player, int x, int y, int z) {
        // Positions without a tile entity are never queued. The drain checks again because the
        // tile can be gone by the end of the tick.
        if (player.field_70170_p.func_147438_o(x, y, z) != null) {
            pending.add(new Refresh(player, x, y, z));
        }
    }

    /** End-of-tick drain: send block change and tile snapshot to all pending players. */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Server tick events fire in both START and END phases; acting only on END sends at most
        // once per tick.
        if (event.phase != TickEvent.Phase.END || pending.isEmpty()) {
            return;
        }
        // Copy then clear, so refresh calls made during sending go into the next tick's batch
        // instead of this loop's list.
        List<Refresh> due = new ArrayList<>(pending);
        pending.clear();
        for (Refresh refresh : due) {
            EntityPlayerMP player = refresh.player;
            // Players whose field_71135_a is null are skipped and their entry is dropped, not
            // retried.
            if (player.field_71135_a == null) {
                continue;
            }
            TileEntity tile = player.field_70170_p.func_147438_o(refresh.x, refresh.y, refresh.z);
            if (tile == null) {
                continue;
            }
            // The block change is sent before the tile packet, so the tile data follows the
            // re-sent block.
            player.field_71135_a.func_147359_a(new S23PacketBlockChange(
                    refresh.x, refresh.y, refresh.z, player.field_70170_p));
            Packet description = tile.func_145844_m();
            // A null from func_145844_m means only the block change is sent.
            if (description != null) {
                player.field_71135_a.func_147359_a(description);
            }
        }
    }

    /** A pending refresh for a specific block location. */
    private static final class Refresh {
        private final EntityPlayerMP player;
        private final int x;
        private final int y;
        private final int z;

        private Refresh(EntityPlayerMP player, int x, int y, int z) {
            this.player = player;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
