package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.blocks.BlockType;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.Actor;

/**
 * The navigation wand: a left click jumps onto the block looked at, a right click passes through
 * the wall in front.
 */
public class NavigationWand implements ClickTool {

    private static final String JUMP = "worldedit.navigation.jumpto.tool";
    private static final String THRU = "worldedit.navigation.thru.tool";

    @Override
    public boolean canUse(Actor player) {
        return player.hasPermission(JUMP) || player.hasPermission(THRU);
    }

    @Override
    public boolean editsBlocks() {
        return false;
    }

    @Override
    public void click(Player player, LocalSession session, boolean left, Vector clicked) {
        int distance = WorldEdit.getInstance().getConfiguration().navigationWandMaxDistance;
        if (!player.hasPermission(left ? JUMP : THRU)) {
            return;
        } else if (left) {
            BlockVector target = player.getBlockTrace(distance);
            // Up from it to the first place where the feet and the head fit.
            for (int y = 1; target != null; y++) {
                if (move(player, target.getBlockX(), target.getBlockY() + y, target.getBlockZ(), "Poof!")) {
                    return;
                }
            }
            player.printError("No block in sight!");
            return;
        }
        boolean wall = false;
        // Past the first wall along the look, to the first place where the feet and the head fit.
        for (BlockVector head : player.getLookBlocks(distance)) {
            if (wall && move(player, head.getBlockX(), head.getBlockY() - 1, head.getBlockZ(), "You passed through walls.")) {
                return;
            }
            wall |= !BlockType.canPassThrough(player.getWorld().getLazyBlock(head).getType());
        }
        player.printError("Nothing to pass through!");
    }

    private static boolean move(Player player, int x, int y, int z, String message) {
        for (int head = y; head <= y + 1; head++) {
            if (!BlockType.canPassThrough(player.getWorld().getLazyBlock(new Vector(x, head, z)).getType())) {
                return false;
            }
        }
        player.setPosition(new Vector(x + 0.5, y, z + 0.5));
        player.print(message);
        return true;
    }

}
