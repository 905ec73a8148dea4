/*
 * Adds /undo and /redo, each taking optional times and player arguments, and /cancel. Replay pops
 * edits from a session's history and merges their block changes into one map. It writes that map
 * through a new queued EditSession. The session's history is marked held until the operation
 * scheduler reports that edit finished. Undo or redo is refused while the history is held or while
 * the caller has pending work. /cancel asks the scheduler to drop the caller's work.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandFailure;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.history.change.BlockChange;
import com.sk89q.worldedit.history.change.Change;
import com.sk89q.worldedit.util.operation.OperationScheduler;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.command.ICommandSender;

/**
 * Registers the commands that undo, redo and cancel edits.
 */
public final class HistoryCommands {

    private final WorldEdit worldEdit;

    public HistoryCommands(WorldEdit worldEdit) {
        this.worldEdit = worldEdit;
    }

    public void register(CommandDispatcher<ICommandSender> dispatcher) {
        // One loop builds both commands, and each iteration's redo value is captured by its own
        // handler lambda.
        for (boolean redo : new boolean[] {false, true}) {
            String name = redo ? "redo" : "undo";
            String node = "worldedit.history." + name;
            CommandRunner.Handler handler = c -> replay(c, redo);
            Nodes.register(dispatcher, Nodes.literal("/" + name, redo ? "Redo your undone edits" : "Undo your last edits")
                    .executes(CommandRunner.run(node, handler))
                    .then(Nodes.integer("times", 1)
                            .executes(CommandRunner.run(node, handler))
                            .then(Nodes.word("player")
                                    .executes(CommandRunner.run(node + ".other", handler)))));
        }
        Nodes.register(dispatcher, Nodes.literal("/cancel", "Stop your running and queued edits")
                .executes(CommandRunner.run(null, this::cancel)));
    }

    /**
     * Write back the blocks of the last (or next) edits of a history, holding the history until
     * they are written.
     */
    private void replay(CommandCall call, boolean redo) {
        Player player = call.player();
        LocalSession session = call.session();
        if (call.has("player")) {
            session = worldEdit.getSessionManager().findByName(call.string("player"));
            if (session == null) {
                throw new CommandFailure("Unable to find session for " + call.string("player"));
            }
        }
        OperationScheduler scheduler = worldEdit.getOperationScheduler();
        // Pending work is looked up for the player running the command, even when another player's
        // session is being replayed.
        if (scheduler.hasPendingWork(player.getUniqueId())) {
            throw new CommandFailure(OperationScheduler.STILL_RUNNING);
        }
        if (session.isHistoryHeld()) {
            throw new CommandFailure(OperationScheduler.HISTORY_HELD);
        }
        // Outside the limit and the history: the replayed edits stay in the history as they are.
        EditSession editSession = new EditSession(player.getWorld(), -1, player);
        editSession.enableQueue();
        int times = call.integer("times", 1);
        int count = 0;
        // Each place ends on the block of the last edit replayed, attached blocks or not.
        Map<BlockVector, BaseBlock> blocks = new LinkedHashMap<>();
        // The loop stops after times edits or when the history runs out, so count is the number of
        // edits actually taken.
        for (EditSession edit; count < times && (edit = redo ? session.redo() : session.undo()) != null; count++) {
            // Undo takes the edits newest first and walks each change set backwards, so the oldest
            // previous block is written last. If edit A turned stone into dirt and edit B turned
            // that dirt into glass, undoing both leaves stone.
            Iterator<Change> changes = redo ? edit.getChangeSet().forwardIterator() : edit.getChangeSet().backwardIterator();
            while (changes.hasNext()) {
                // Every change in a change set is expected to be a BlockChange.
                BlockChange change = (BlockChange) changes.next();
                blocks.put(change.getPosition(), redo ? change.getCurrent() : change.getPrevious());
            }
        }
        if (count == 0) {
            throw new CommandFailure(redo ? "Nothing left to redo." : "Nothing left to undo.");
        }
        blocks.forEach(editSession::smartSetBlock);
        // session is reassigned above, so the lambda needs this final copy.
        LocalSession held = session;
        // The hold is set before whenFinished, so a second undo or redo issued while this edit
        // runs is refused by the held check.
        held.setHistoryHeld(true);
        scheduler.whenFinished(player, editSession, () -> held.setHistoryHeld(false));
        player.print((redo ? "Redid " : "Undid ") + count + (count == 1 ? " edit." : " edits."));
    }

    private void cancel(CommandCall call) {
        int count = worldEdit.getOperationScheduler().cancel(call.player().getUniqueId()).size();
        call.player().print("Cancelled " + count + (count == 1 ? " edit." : " edits."));
    }
}
