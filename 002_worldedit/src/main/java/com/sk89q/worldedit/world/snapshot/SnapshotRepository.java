package com.sk89q.worldedit.world.snapshot;

import cpw.mods.fml.common.Loader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The folder of world backups that snapshots are taken from.
 */
public class SnapshotRepository {

    private final File dir;

    public SnapshotRepository(String dir) {
        // Relative to the game folder, the one that holds the config folder.
        this.dir = Loader.instance().getConfigDir().getParentFile().toPath().resolve(dir).toFile();
    }

    /**
     * @return the snapshots that hold the world, newest first
     */
    public List<Snapshot> getSnapshots(String world) throws IOException {
        List<Snapshot> snapshots = new ArrayList<>();
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            Snapshot snapshot = Snapshot.of(file);
            if (snapshot != null && snapshot.containsWorld(world)) {
                snapshots.add(snapshot);
            }
        }
        snapshots.sort(Comparator.comparing(Snapshot::getDate).reversed());
        return snapshots;
    }


}
