package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalConfiguration;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extent.Extent;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The super pickaxe: a left click breaks the clicked block and, within the range, the blocks of
 * its type in the cube around it or, recursive, connected to it.
 */
public class SuperPickaxe implements ClickTool {

    private final int range;
    private final boolean recursive;

    public SuperPickaxe(int range, boolean recursive) {
        this.range = range;
        this.recursive = recursive;
    }

    @Override
    public boolean canUse(Actor player) {
        return player.hasPermission(range == 0 ? "worldedit.superpickaxe"
                : recursive ? "worldedit.superpickaxe.recursive" : "worldedit.superpickaxe.area");
    }

    @Override
    public void click(Player player, LocalSession session, boolean left, Vector clicked) throws WorldEditException {
        if (!breakable(player, clicked)) {
            return;
        }
        LocalConfiguration config = WorldEdit.getInstance().getConfiguration();
        boolean drop = range == 0 ? config.superPickaxeDrop : config.superPickaxeManyDrop;
        EditSession editSession = ToolEdits.start(session, player);
        try {
            for (BlockVector position : blocks(editSession, clicked, range, recursive)) {
                BaseBlock block = editSession.getLazyBlock(position);
                if (editSession.setBlock(position, new BaseBlock(0, 0)) && drop) {
                    player.getWorld().dropBlockItems(position, block);
                }
            }
        } finally {
            ToolEdits.finish(session, player, editSession);
        }
    }

    /**
     * Whether a tool may take the clicked block away: not air, and bedrock only with the override.
     */
    static boolean breakable(Player player, Vector clicked) {
        int type = clicked == null ? 0 : player.getWorld().getLazyBlock(clicked).getType();
        return type != 0 && (type != 7 || player.hasPermission("worldedit.override.bedrock"));
    }

    /**
     * @return the blocks of the origin's type in the cube of the range around it or, connected,
     *     reached from it through their faces no farther than the range
     */
    static Set<BlockVector> blocks(Extent extent, Vector origin, int range, boolean connected) {
        int type = extent.getLazyBlock(origin).getType();
        Set<BlockVector> seen = new HashSet<>();
        Set<BlockVector> found = new LinkedHashSet<>();
        Deque<BlockVector> queue = new ArrayDeque<>();
        queue.add(origin.toBlockVector());
        while (!queue.isEmpty()) {
            BlockVector at = queue.poll();
            Vector d = at.subtract(origin);
            boolean same = extent.getLazyBlock(at).getType() == type;
            if ((connected ? !same || d.dot(d) > range * range
                    : Math.max(Math.abs(d.getX()), Math.max(Math.abs(d.getY()), Math.abs(d.getZ()))) > range)
                    || !seen.add(at)) {
                continue;
            }
            if (same) {
                found.add(at);
            }
            int x = at.getBlockX();
            int y = at.getBlockY();
            int z = at.getBlockZ();
            queue.add(new BlockVector(x + 1, y, z));
            queue.add(new BlockVector(x - 1, y, z));
            queue.add(new BlockVector(x, y + 1, z));
            queue.add(new BlockVector(x, y - 1, z));
            queue.add(new BlockVector(x, y, z + 1));
            queue.add(new BlockVector(x, y, z - 1));
        }
        return found;
    }

}
