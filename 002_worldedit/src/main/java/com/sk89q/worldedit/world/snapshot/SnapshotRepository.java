package com.sk89q.worldedit.world.snapshot;

import java.io.File;

/**
 * The folder of world backups that snapshots are taken from.
 */
public class SnapshotRepository {

    private final File dir;

    public SnapshotRepository(String dir) {
        this.dir = new File(dir);
    }

}
