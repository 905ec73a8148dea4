package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.entity.Player;

import javax.annotation.Nullable;

/**
 * A tool that acts when its item is clicked.
 */
public interface ClickTool extends Tool {

    /**
     * @param left whether it is a left click
     * @param clicked the block clicked, or null for a click in the air
     */
    void click(Player player, LocalSession session, boolean left, @Nullable Vector clicked) throws WorldEditException;

}
