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

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The super pickaxe: a left click breaks the clicked block and, with a range, the blocks of its
 * type in the cube around it, or, recursive, those connected to it.
 */
public class SuperPickaxe implements ClickTool {

    private final int range;
    private final boolean recursive;

    /**
     * @param range 0 for the single block pickaxe
     */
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
        int type = clicked == null ? 0 : player.getWorld().getLazyBlock(clicked).getType();
        if (!left || !FloodFillTool.breakable(player, type)) {
            return;
        }
        LocalConfiguration config = WorldEdit.getInstance().getConfiguration();
        boolean drop = range == 0 ? config.superPickaxeDrop : config.superPickaxeManyDrop;
        EditSession editSession = ToolEdits.start(session, player);
        try {
            Set<BlockVector> blocks = recursive ? FloodFillTool.connected(editSession, clicked, range) : new LinkedHashSet<>();
            for (int x = -range; !recursive && x <= range; x++) {
                for (int y = -range; y <= range; y++) {
                    for (int z = -range; z <= range; z++) {
                        blocks.add(new BlockVector(clicked.getBlockX() + x, clicked.getBlockY() + y, clicked.getBlockZ() + z));
                    }
                }
            }
            for (BlockVector position : blocks) {
                BaseBlock block = editSession.getLazyBlock(position);
                if (block.getType() == type && editSession.setBlock(position, new BaseBlock(0, 0)) && drop) {
                    player.getWorld().dropBlockItems(position, block);
                }
            }
        } finally {
            ToolEdits.finish(session, player, editSession);
        }
    }

}
