package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.entity.Player;

/**
 * Bookkeeping for tool edits, ensuring they're added to the player's edit history.
 */
final class ToolEdits {

    private ToolEdits() {
    }

    /** Create and enable block queuing for a tool edit. */
    static EditSession start(LocalSession session, Player player) {
        EditSession editSession = session.createEditSession(player);
        // Block queuing is switched on before the session is handed to the tool.
        editSession.enableQueue();
        return editSession;
    }

    /** Push the edit to history once the player's scheduled operations have finished. */
    static void finish(final LocalSession session, Player player, final EditSession editSession) {
        // History is only updated once the scheduler reports the player's operations finished, so
        // the remembered edit reflects completed work.
        WorldEdit.getInstance().getOperationScheduler().whenFinished(player, editSession, new Runnable() {
            @Override public void run() {
                session.remember(editSession);
            }
        });
    }
}
