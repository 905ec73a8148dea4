/*
 * Smooths terrain on a click without using the clicked block. It traces the look up to 300 blocks
 * and runs the region smoothing over the cube of the radius around the block hit, all inside a
 * tool edit session.
 */
package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.RegionCommands;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.regions.CuboidRegion;

/**
 * A right click smooths the terrain in the cube of the radius around the block looked at.
 */
public record SmoothBrush(int radius, int iterations, boolean naturalOnly) implements ClickTool {

    @Override
    public boolean canUse(Actor player) {
        return player.hasPermission("worldedit.brush.smooth");
    }

    @Override
    public void click(Player player, LocalSession session, boolean left, Vector clicked) throws WorldEditException {
        Vector target = player.getBlockTrace(300);
        if (target == null) {
            player.printError("No block in sight!");
            return;
        }
        // The session is finished in the finally block so that it is closed even when smoothing
        // throws.
        EditSession editSession = ToolEdits.start(session, player);
        try {
            // The cube spans radius blocks on every side, so radius 2 at (10,64,10) covers
            // (8,62,8) to (12,66,12), five blocks per side; no mask is passed.
            RegionCommands.smooth(new CuboidRegion(target.subtract(new Vector(radius, radius, radius)),
                    new Vector(target.getX() + radius, target.getY() + radius, target.getZ() + radius)), iterations, naturalOnly, null, editSession);
        } finally {
            ToolEdits.finish(session, player, editSession);
        }
    }

}
