package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.blocks.BlockType;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.Actor;

import java.util.List;

/**
 * The navigation wand: a left click jumps onto the block looked at, a right click passes through
 * the wall in front.
 */
public class NavigationWand implements ClickTool {

    @Override
    public boolean canUse(Actor player) {
        return player.hasPermission("worldedit.navigation.jumpto.tool") || player.hasPermission("worldedit.navigation.thru.tool");
    }

    @Override
    public boolean editsBlocks() {
        return false;
    }

    @Override
    public void click(Player player, LocalSession session, boolean left, Vector clicked) {
        int distance = WorldEdit.getInstance().getConfiguration().navigationWandMaxDistance;
        if (left && player.hasPermission("worldedit.navigation.jumpto.tool")) {
            BlockVector target = player.getBlockTrace(distance);
            if (target == null) {
                player.printError("No block in sight!");
                return;
            }
            // Up from the block to the first two free blocks.
            int y = target.getBlockY() + 1;
            while (!free(player, target.getBlockX(), y, target.getBlockZ())) {
                y++;
            }
            player.setPosition(new Vector(target.getBlockX() + 0.5, y, target.getBlockZ() + 0.5));
            player.print("Poof!");
        } else if (!left && player.hasPermission("worldedit.navigation.thru.tool")) {
            // Along the look, past the first wall, to the first place where the feet and the head fit.
            List<BlockVector> blocks = player.getLookBlocks(distance);
            boolean wall = false;
            for (BlockVector head : blocks) {
                if (!wall) {
                    wall = !BlockType.canPassThrough(player.getWorld().getLazyBlock(head).getType());
                } else if (free(player, head.getBlockX(), head.getBlockY() - 1, head.getBlockZ())) {
                    player.setPosition(new Vector(head.getBlockX() + 0.5, head.getBlockY() - 1, head.getBlockZ() + 0.5));
                    player.print("You passed through walls.");
                    return;
                }
            }
            player.printError("Nothing to pass through!");
        }
    }

    private static boolean free(Player player, int x, int y, int z) {
        return BlockType.canPassThrough(player.getWorld().getLazyBlock(new Vector(x, y, z)).getType())
                && BlockType.canPassThrough(player.getWorld().getLazyBlock(new Vector(x, y + 1, z)).getType());
    }

}
