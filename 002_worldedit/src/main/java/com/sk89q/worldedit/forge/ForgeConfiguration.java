/*
 * Loads WorldEdit settings through GTNHLib's ConfigurationManager and copies them into the
 * LocalConfiguration fields plus the Forge-specific fields declared here. load() registers the
 * config categories the first time, tracked by a static flag shared by all instances, and reloads
 * them on later calls; either way it then copies the static WorldEditConfig values into this
 * object. During first registration a legacy config may be read, saved through the manager and
 * retired. copyValues also writes two static LocalSession limits, so each load affects every
 * session.
 */
package com.sk89q.worldedit.forge;

import com.gtnewhorizon.gtnhlib.config.ConfigException;
import com.gtnewhorizon.gtnhlib.config.ConfigurationManager;
import com.sk89q.worldedit.LocalConfiguration;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.world.snapshot.SnapshotRepository;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ForgeConfiguration extends LocalConfiguration {
    /**
     * Static, so a second instance reloads the categories instead of registering them again.
     */
    private static boolean registered = false;

    private final File workingDir;

    public boolean creativeEnable = false;
    public boolean cheatMode = false;
    /**
     * These sets start empty and are replaced by fresh sets on every load, so a caller holding an
     * older set does not see later changes.
     */
    public Set<String> placeLastBlocks = new HashSet<>();
    public Set<String> placeNormallyBlocks = new HashSet<>();
    public Set<String> naturalTerrainBlocks = new HashSet<>();
    public Set<String> notNaturalTerrainBlocks = new HashSet<>();

    public ForgeConfiguration(ForgeWorldEdit mod) {
        this(mod.getWorkingDir());
    }

    ForgeConfiguration(File workingDir) {
        this.workingDir = workingDir;
    }

    @Override
    public void load() {
        // registered is set only after register() returns, so if registration throws, the next
        // load tries to register again.
        if (registered) {
            reload();
        } else {
            register();
            registered = true;
        }

        copyValues();
    }

    private void register() {
        // The legacy check is taken before the categories are registered, and the import below
        // runs only if it was true at that point.
        boolean importLegacy = LegacyConfigImport.isNeeded(workingDir);
        try {
            for (Class<?> category : WorldEditConfig.CATEGORIES) {
                ConfigurationManager.registerConfig(category);
            }
        } catch (ConfigException e) {
            // A ConfigException is rethrown unchecked, so load fails before any values are copied.
            throw new IllegalStateException("Could not load the WorldEdit configuration", e);
        }

        // After a successful read the values are saved, the legacy config is retired, and the
        // categories are reloaded before copyValues reads them.
        if (importLegacy && LegacyConfigImport.read(workingDir)) {
            ConfigurationManager.save(WorldEditConfig.CATEGORIES);
            LegacyConfigImport.retire(workingDir);
            reload();
        }
    }

    private static void reload() {
        for (Class<?> category : WorldEditConfig.CATEGORIES) {
            ConfigurationManager.reloadConfig(category, WorldEditConfig.RELOAD);
        }
    }

    private void copyValues() {
        this.profile = WorldEditConfig.General.profile;
        this.logCommands = WorldEditConfig.General.logCommands;
        this.logFile = WorldEditConfig.General.logFile;

        this.creativeEnable = WorldEditConfig.Permissions.useInCreative;
        this.cheatMode = WorldEditConfig.Permissions.cheatMode;

        this.defaultChangeLimit = WorldEditConfig.Limits.defaultChangeLimit;
        this.maxChangeLimit = WorldEditConfig.Limits.maxChangeLimit;
        this.maxRadius = WorldEditConfig.Limits.maxRadius;
        this.maxBrushRadius = WorldEditConfig.Limits.maxBrushRadius;
        this.maxSuperPickaxeSize = WorldEditConfig.Limits.maxSuperPickaxeSize;
        this.butcherDefaultRadius = WorldEditConfig.Limits.butcherDefaultRadius;
        this.butcherMaxRadius = WorldEditConfig.Limits.butcherMaxRadius;
        this.defaultMaxPolygonalPoints = WorldEditConfig.Limits.defaultMaxPolygonPoints;
        this.maxPolygonalPoints = WorldEditConfig.Limits.maxPolygonPoints;
        this.defaultMaxPolyhedronPoints = WorldEditConfig.Limits.defaultMaxPolyhedronPoints;
        this.maxPolyhedronPoints = WorldEditConfig.Limits.maxPolyhedronPoints;

        // These are static, so the most recent load sets the history limits for all sessions.
        LocalSession.MAX_HISTORY_SIZE = WorldEditConfig.Limits.historySize;
        LocalSession.MAX_HISTORY_BLOCKS = WorldEditConfig.Limits.historyBlockLimit;

        this.disallowedBlocks = new HashSet<>();
        // Each configured id is boxed into a new set, so duplicates collapse and ids from an
        // earlier load are dropped.
        for (int id : WorldEditConfig.Limits.disallowedBlocks) {
            this.disallowedBlocks.add(id);
        }

        this.wandItem = WorldEditConfig.Tools.wandItem;
        this.requireWandTag = WorldEditConfig.Tools.requireWandTag;
        this.superPickaxeDrop = WorldEditConfig.Tools.superPickaxeDropItems;
        this.superPickaxeManyDrop = WorldEditConfig.Tools.superPickaxeManyDropItems;
        this.navigationWand = WorldEditConfig.Tools.navigationWandItem;
        this.navigationWandMaxDistance = WorldEditConfig.Tools.navigationWandDistance;
        this.navigationUseGlass = WorldEditConfig.Tools.navigationUseGlass;

        this.saveDir = WorldEditConfig.Files.schematicSaveDir;
        // An empty directory setting yields a null snapshot repository; any other value, such as
        // "snapshots", yields a repository for that path.
        this.snapshotRepo = WorldEditConfig.Files.snapshotsDir.isEmpty()
                ? null : new SnapshotRepository(WorldEditConfig.Files.snapshotsDir);
        this.allowSymlinks = WorldEditConfig.Files.allowSymbolicLinks;

        // Each config array becomes a new set, so repeated names appear once.
        this.placeLastBlocks = new HashSet<>(Arrays.asList(WorldEditConfig.Placement.placeLastBlocks));
        this.placeNormallyBlocks = new HashSet<>(Arrays.asList(WorldEditConfig.Placement.placeNormallyBlocks));
        this.naturalTerrainBlocks = new HashSet<>(Arrays.asList(WorldEditConfig.Placement.naturalTerrainBlocks));
        this.notNaturalTerrainBlocks = new HashSet<>(Arrays.asList(WorldEditConfig.Placement.notNaturalTerrainBlocks));
    }

    @Override
    public File getWorkingDirectory() {
        return workingDir;
    }

}
