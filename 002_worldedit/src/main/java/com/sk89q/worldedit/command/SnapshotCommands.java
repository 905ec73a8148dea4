/*
 * Backs the commands that list a world's snapshots and pick one for the session: by name, by
 * 1-based index, or as the nearest before or after a time. Every command fetches the list through
 * snapshots(), which fails when snapshots are off or the world has none, so the rest can index it
 * without an empty check. Each pick ends in choose(), which stores the snapshot on the session for
 * a later restore. snapshots() and named() are also used by the restore command in
 * SnapshotUtilCommands.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.command.brigadier.CommandFailure;
import com.sk89q.worldedit.command.brigadier.RegisteredCommands;
import com.sk89q.worldedit.command.util.CommandPermissions;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.util.formatting.component.PaginationBox;
import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.snapshot.Snapshot;
import com.sk89q.worldedit.world.snapshot.SnapshotRepository;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.List;

import net.minecraft.command.ICommandSender;

/**
 * Lists the snapshots of the player's world and chooses the one to restore from.
 */
public final class SnapshotCommands {

    private SnapshotCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        // Under //snapshot, also typed /snapshot, as the session commands.
        RegisteredCommands.register(dispatcher, "/snapshot", SnapshotCommandsRegistration.builder(), new SnapshotCommands(),
                "snapshot");
    }

    @CommandPermissions("worldedit.snapshots.list")
    public void list(Actor actor, World world, int page) throws IOException {
        List<Snapshot> snapshots = snapshots(world);
        // The box asks for entries by 0-based number and shows them 1-based; the command string
        // with %page% is given to it for paging.
        actor.print(new PaginationBox("Snapshots of " + world.getName(), "//snapshot list -p %page%") {
            @Override
            public Component getComponent(int number) {
                return TextComponent.of((number + 1) + ". " + snapshots.get(number).getName());
            }

            @Override
            public int getComponentsSize() {
                return snapshots.size();
            }
        }.create(page));
    }

    @CommandPermissions("worldedit.snapshots.restore")
    public void use(Actor actor, World world, LocalSession session, String name) throws IOException {
        choose(actor, session, named(snapshots(world), name));
    }

    @CommandPermissions("worldedit.snapshots.restore")
    public void sel(Actor actor, World world, LocalSession session, int index) throws IOException {
        List<Snapshot> snapshots = snapshots(world);
        // The index is 1-based, as list shows it. With three snapshots, 1 to 3 are accepted and 3
        // picks get(2).
        if (index < 1 || index > snapshots.size()) {
            throw new CommandFailure("Invalid index, must be between 1 and " + snapshots.size() + ".");
        }
        choose(actor, session, snapshots.get(index - 1));
    }

    @CommandPermissions("worldedit.snapshots.restore")
    public void before(Actor actor, World world, LocalSession session, ZonedDateTime date) throws IOException {
        // Newest first, so the first one before the date is the nearest.
        for (Snapshot snapshot : snapshots(world)) {
            if (snapshot.getDate().isBefore(date)) {
                choose(actor, session, snapshot);
                return;
            }
        }
        throw new CommandFailure("Couldn't find a snapshot before " + date.toLocalDateTime() + ".");
    }

    @CommandPermissions("worldedit.snapshots.restore")
    public void after(Actor actor, World world, LocalSession session, ZonedDateTime date) throws IOException {
        List<Snapshot> snapshots = snapshots(world);
        // Walks up from the oldest end, so the first match is the oldest snapshot after the date,
        // the one nearest to it. With snapshots at times 50, 30 and 10 and a date of 20, 10 is
        // skipped and 30 is chosen.
        for (int i = snapshots.size() - 1; i >= 0; i--) {
            if (snapshots.get(i).getDate().isAfter(date)) {
                choose(actor, session, snapshots.get(i));
                return;
            }
        }
        throw new CommandFailure("Couldn't find a snapshot after " + date.toLocalDateTime() + ".");
    }

    private static void choose(Actor actor, LocalSession session, Snapshot snapshot) {
        session.setSnapshot(snapshot);
        actor.print("Snapshot set to: " + snapshot.getName());
    }

    /**
     * @return the snapshots of the world, newest first
     * @throws CommandFailure when snapshots are off or the world has none
     */
    static List<Snapshot> snapshots(World world) throws IOException {
        SnapshotRepository repository = WorldEdit.getInstance().getConfiguration().snapshotRepo;
        // A null repository means no snapshot folder is configured.
        if (repository == null) {
            throw new CommandFailure("Snapshots are off: snapshotsDir is empty in the configuration.");
        }
        List<Snapshot> snapshots = repository.getSnapshots(world.getName());
        if (snapshots.isEmpty()) {
            // Failing on an empty list lets restore fall back to get(0), and lets sel bound its
            // index, without further checks.
            throw new CommandFailure("No snapshots of this world were found.");
        }
        return snapshots;
    }

    static Snapshot named(List<Snapshot> snapshots, String name) {
        // An exact, case-sensitive match on the name; the first match is returned.
        for (Snapshot snapshot : snapshots) {
            if (snapshot.getName().equals(name)) {
                return snapshot;
            }
        }
        throw new CommandFailure("There is no snapshot named '" + name + "' of this world.");
    }
}
