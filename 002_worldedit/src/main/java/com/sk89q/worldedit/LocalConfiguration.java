package com.sk89q.worldedit;

import com.sk89q.worldedit.world.snapshot.SnapshotRepository;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The settings WorldEdit runs with; a platform loads them from its configuration file. The
 * defaults here are those of that file.
 */
public abstract class LocalConfiguration {

    /**
     * Valuable or unstable blocks: ores and their blocks, TNT, fire and portals.
     */
    public static final int[] defaultDisallowedBlocks = {14, 15, 16, 21, 22, 41, 42, 46, 51, 56, 57, 73, 74, 90,
            119, 129, 133};

    public boolean profile = false;
    public boolean logCommands = false;
    public String logFile = "";

    public int defaultChangeLimit = -1;
    public int maxChangeLimit = -1;
    public int maxRadius = -1;
    public int maxBrushRadius = 6;
    public int maxSuperPickaxeSize = 5;
    public int butcherDefaultRadius = -1;
    public int butcherMaxRadius = -1;
    public int defaultMaxPolygonalPoints = -1;
    public int maxPolygonalPoints = 20;
    public int defaultMaxPolyhedronPoints = -1;
    public int maxPolyhedronPoints = 20;
    public Set<Integer> disallowedBlocks = new HashSet<>();

    public int wandItem = 271;
    public boolean requireWandTag = true;
    public boolean superPickaxeDrop = true;
    public boolean superPickaxeManyDrop = true;
    public int navigationWand = 345;
    public int navigationWandMaxDistance = 50;
    public boolean navigationUseGlass = true;

    public String saveDir = "schematics";
    public SnapshotRepository snapshotRepo = null;
    public boolean allowSymlinks = false;

    /**
     * Read the settings (again).
     */
    public abstract void load();

    /**
     * @return the folder that relative paths of the settings start from
     */
    public abstract File getWorkingDirectory();

}
