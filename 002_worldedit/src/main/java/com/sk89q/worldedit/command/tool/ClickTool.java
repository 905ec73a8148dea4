package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.entity.Player;

/**
 * A tool used by clicking a block, or the air, where clicked is null.
 */
public interface ClickTool extends Tool {

    void click(Player player, LocalSession session, boolean left, Vector clicked) throws WorldEditException;

}
