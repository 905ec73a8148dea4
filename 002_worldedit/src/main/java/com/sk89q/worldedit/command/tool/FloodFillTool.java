package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.function.pattern.Pattern;

/**
 * A right click fills the blocks of the clicked block's type connected to it, within the range,
 * with the pattern.
 */
public class FloodFillTool implements ClickTool {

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
        if (!SuperPickaxe.breakable(player, clicked)) {
            return;
        }
        EditSession editSession = ToolEdits.start(session, player);
        try {
            for (BlockVector position : SuperPickaxe.blocks(editSession, clicked, range, true)) {
                editSession.setBlock(position, pattern.apply(position));
            }
        } finally {
            ToolEdits.finish(session, player, editSession);
        }
    }

}
