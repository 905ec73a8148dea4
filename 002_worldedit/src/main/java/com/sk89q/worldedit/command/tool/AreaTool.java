package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.function.pattern.Pattern;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

/**
 * Changes the clicked block and, within the range, the blocks of its type in the cube around it
 * or connected to it: the super pickaxe (pattern null) breaks them, flood fill fills them.
 */
public record AreaTool(String permission, int range, boolean connected, Pattern pattern) implements ClickTool {

    @Override
    public boolean canUse(Actor player) {
        return player.hasPermission(permission);
    }

    @Override
    public void click(Player player, LocalSession session, boolean left, Vector clicked) throws WorldEditException {
        if (clicked == null) {
            return;
        }
        int type = player.getWorld().getLazyBlock(clicked).getType();
        // A breaking tool leaves bedrock (7) unless the player has the override node.
        if (pattern == null && type == 7 && !player.hasPermission("worldedit.override.bedrock")) {
            return;
        }
        // The single pickaxe drops as superPickaxeDrop says; area and recursive, whatever their range, as the many.
        boolean drop = pattern == null && (permission.equals("worldedit.superpickaxe")
                ? WorldEdit.getInstance().getConfiguration().superPickaxeDrop
                : WorldEdit.getInstance().getConfiguration().superPickaxeManyDrop);
        Set<BlockVector> seen = new HashSet<>();
        ArrayDeque<BlockVector> queue = new ArrayDeque<>();
        queue.add(clicked.toBlockVector());
        EditSession editSession = ToolEdits.start(session, player);
        try {
            // Through the neighbours, as they were before this queued edit.
            while (!queue.isEmpty()) {
                BlockVector at = queue.poll();
                Vector d = at.subtract(clicked);
                BaseBlock block = editSession.getLazyBlock(at);
                if (!(connected ? block.getType() == type && d.dot(d) <= range * range
                        : Math.abs(d.getX()) <= range && Math.abs(d.getY()) <= range && Math.abs(d.getZ()) <= range)
                        || !seen.add(at)) {
                    continue;
                }
                if (block.getType() == type && editSession.setBlock(at, pattern == null ? new BaseBlock(0, 0) : pattern.apply(at))
                        && drop) {
                    player.getWorld().dropBlockItems(at, block);
                }
                for (int i = 0; i < 6; i++) {
                    int step = i % 2 * 2 - 1;
                    queue.add(new BlockVector(at.getBlockX() + (i < 2 ? step : 0), at.getBlockY() + (i / 2 == 1 ? step : 0),
                            at.getBlockZ() + (i > 3 ? step : 0)));
                }
            }
        } finally {
            ToolEdits.finish(session, player, editSession);
        }
    }

}
