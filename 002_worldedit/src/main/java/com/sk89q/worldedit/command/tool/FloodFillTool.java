package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.function.pattern.Pattern;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Fills the blocks connected to the clicked one and of its type, within a range, with a pattern.
 */
public class FloodFillTool implements ClickTool {

    static final int BEDROCK = 7;

    private final int range;
    private final Pattern pattern;

    public FloodFillTool(int range, Pattern pattern) {
        this.range = range;
        this.pattern = pattern;
    }

    @Override
    public boolean canUse(Actor player) {
        return player.hasPermission("worldedit.tool.flood-fill");
    }

    @Override
    public void click(Player player, LocalSession session, boolean left, Vector clicked) throws WorldEditException {
        if (clicked == null || !breakable(player, player.getWorld().getLazyBlock(clicked).getType())) {
            return;
        }
        EditSession editSession = ToolEdits.start(session, player);
        try {
            for (BlockVector position : connected(editSession, clicked, range)) {
                editSession.setBlock(position, pattern.apply(position));
            }
        } finally {
            ToolEdits.finish(session, player, editSession);
        }
    }

    /**
     * Whether a tool may take away a block of the type: not air, and bedrock only with the override.
     */
    static boolean breakable(Player player, int type) {
        return type != 0 && (type != BEDROCK || player.hasPermission("worldedit.override.bedrock"));
    }

    /**
     * @return the blocks of the origin's type reached from it through their faces, no farther
     *     from it than the range
     */
    static Set<BlockVector> connected(Extent extent, Vector origin, int range) {
        int type = extent.getLazyBlock(origin).getType();
        Set<BlockVector> found = new LinkedHashSet<>();
        Deque<BlockVector> queue = new ArrayDeque<>();
        queue.add(origin.toBlockVector());
        while (!queue.isEmpty()) {
            BlockVector position = queue.poll();
            Vector offset = position.subtract(origin);
            if (offset.dot(offset) > range * range || extent.getLazyBlock(position).getType() != type
                    || !found.add(position)) {
                continue;
            }
            int x = position.getBlockX();
            int y = position.getBlockY();
            int z = position.getBlockZ();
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
