/*
 * Moves the player by clicking instead of editing blocks. The left button climbs from the traced
 * block to the first spot with two free blocks, and the right button walks the look line and lands
 * just past the first solid block. Each button needs its own node, while canUse admits a player
 * holding either one. Both reach at most the configured navigation wand distance.
 */
package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.blocks.BlockType;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.Actor;

/**
 * The navigation wand: a left click jumps onto the block looked at, a right click passes the wall
 * in front, to the first place where the feet and the head fit.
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
            // Tries one above the target, then two above, and so on upward until move succeeds;
            // the loop body runs only when the trace found a block.
            for (int y = 1; target != null; y++) {
                if (move(player, new Vector(target.getX(), target.getY() + y, target.getZ()), "Poof!")) {
                    return;
                }
            }
            player.printError("No block in sight!");
            return;
        }
        boolean wall = false;
        // Only blocks after the first impassable one are tried as the head position, with the feet
        // one block below, so open air before the wall is never a landing spot.
        for (BlockVector head : player.getLookBlocks(distance)) {
            if (wall && move(player, new Vector(head.getX(), head.getY() - 1, head.getZ()), "You passed through walls.")) {
                return;
            }
            // Set after the check, so the solid block that raises the flag is never tried itself.
            wall |= !free(player, head);
        }
        player.printError("Nothing to pass through!");
    }

    private static boolean free(Player player, Vector block) {
        return BlockType.canPassThrough(player.getWorld().getLazyBlock(block).getType());
    }

    /**
     * Needs both the feet block and the block above to be passable, then centres the player on the
     * block by adding 0.5 on X and Z while keeping Y.
     */
    private static boolean move(Player player, Vector feet, String message) {
        if (!free(player, feet) || !free(player, new Vector(feet.getX(), feet.getY() + 1, feet.getZ()))) {
            return false;
        }
        player.setPosition(new Vector(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5));
        player.print(message);
        return true;
    }

}
