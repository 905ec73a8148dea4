/*
 * Restores the player's selection from a snapshot of the world. The list comes from
 * SnapshotCommands.snapshots(), which fails early when snapshots are off or the world has none.
 * The restore runs as an operation on the scheduler, and its completion callback reports the
 * result to the actor, including how many chunks the snapshot lacked.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.brigadier.RegisteredCommands;
import com.sk89q.worldedit.command.util.CommandPermissions;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.util.operation.OperationCompletion;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.snapshot.Snapshot;
import com.sk89q.worldedit.world.snapshot.SnapshotRestore;

import java.io.IOException;
import java.util.List;

import net.minecraft.command.ICommandSender;

/**
 * Restores the selection from a snapshot.
 */
public final class SnapshotUtilCommands {

    private SnapshotUtilCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        RegisteredCommands.register(dispatcher, null, SnapshotUtilCommandsRegistration.builder(), new SnapshotUtilCommands());
    }

    /**
     * Restores from the named snapshot, else the session's, else the newest. The blocks are set
     * through the edit session on the scheduler, so the restore can be undone.
     */
    @CommandPermissions("worldedit.snapshots.restore")
    public void restore(Actor actor, World world, LocalSession session, EditSession editSession,
            String snapshotName) throws WorldEditException, IOException {
        Region region = session.getSelection(world);
        List<Snapshot> snapshots = SnapshotCommands.snapshots(world);
        // An empty name falls back to the session's chosen snapshot, then to get(0). get(0) is the
        // newest, since the list is newest first and never empty.
        Snapshot snapshot = !snapshotName.isEmpty() ? SnapshotCommands.named(snapshots, snapshotName)
                : session.getSnapshot() != null ? session.getSnapshot() : snapshots.get(0);
        SnapshotRestore restore = new SnapshotRestore(snapshot, editSession, region);
        WorldEdit.getInstance().getOperationScheduler().submit(actor, editSession, restore, new OperationCompletion() {
            @Override
            public void onSuccess() {
                int missing = restore.getMissingChunks();
                // If every chunk of the selection was missing, nothing was restored, so only an
                // error is shown.
                if (missing == region.getChunks().size()) {
                    actor.printError("Snapshot " + snapshot.getName() + " holds none of the selection's chunks.");
                    return;
                }
                actor.print("Restored the selection from snapshot " + snapshot.getName() + ".");
                // A partial restore still counts as success; the count of missing chunks follows
                // as a warning.
                if (missing > 0) {
                    actor.printError(missing + " of its chunks were missing from the snapshot and are left as they were.");
                }
            }

            @Override
            public void onFailure(WorldEditException e) {
                actor.printError(OperationCompletion.messageOf(e));
            }
        });
    }
}
