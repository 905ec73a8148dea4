/*
 * Copies settings from a legacy properties file into the static fields of WorldEditConfig's nested
 * groups, so the shared state it changes is that config. isNeeded checks that the legacy file is
 * present and worldedit.cfg is not. read loads the whole file into a Properties object and hands
 * it to apply, and retire renames the file afterwards. apply passes each key to a small parser
 * (bool, integer, string, readIds or readNames), and the parsed value is stored through a setter
 * lambda or an assignment.
 */
package com.sk89q.worldedit.forge;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Imports settings from the old worldedit.properties file into the
 * new worldedit.cfg config, only if worldedit.cfg does not exist yet.
 *
 * <p>A setting is only imported when the old file contains it, and an
 * invalid number is skipped with a warning rather than failing the import.</p>
 */
final class LegacyConfigImport {

    static final String LEGACY_FILE = "worldedit.properties";
    /**
     * Once retire renames the legacy file to this name, isNeeded no longer finds LEGACY_FILE and
     * returns false.
     */
    static final String MIGRATED_FILE = "worldedit.properties.migrated";

    private static final Logger log = Logger.getLogger(LegacyConfigImport.class.getCanonicalName());

    private LegacyConfigImport() {
    }

    /**
     * Whether a legacy config should be imported now: the legacy file exists and
     * worldedit.cfg does not.
     */
    static boolean isNeeded(File workingDir) {
        // isFile rejects a directory named like the legacy file, while exists lets any
        // worldedit.cfg entry block the import, even a directory.
        return new File(workingDir, LEGACY_FILE).isFile() && !new File(workingDir, "worldedit.cfg").exists();
    }

    /**
     * Reads the legacy file and applies it to the config fields. Returns whether
     * the legacy file could be read - nothing is applied otherwise.
     */
    static boolean read(File workingDir) {
        Properties properties = new Properties();
        // A missing file throws FileNotFoundException, which is an IOException, so it takes the
        // same warning path and returns false; try-with-resources closes the stream on both paths.
        try (InputStream stream = new FileInputStream(new File(workingDir, LEGACY_FILE))) {
            properties.load(stream);
        } catch (IOException e) {
            log.log(Level.WARNING, "Could not read " + LEGACY_FILE + ", so it was not imported", e);
            return false;
        }
        // apply runs only after load finished without error, so a file that fails partway leaves
        // every config field unchanged.
        apply(properties);
        return true;
    }

    /**
     * Renames the legacy file once it was imported, and logs whether the
     * rename worked.
     */
    static void retire(File workingDir) {
        File legacy = new File(workingDir, LEGACY_FILE);
        // renameTo reports failure by returning false instead of throwing, so the else branch
        // covers every failed rename.
        if (legacy.renameTo(new File(workingDir, MIGRATED_FILE))) {
            log.info("Imported " + LEGACY_FILE + " into worldedit.cfg and renamed it to " + MIGRATED_FILE);
        } else {
            log.warning("Imported " + LEGACY_FILE + " but could not rename it. It is not used any more.");
        }
    }

    /**
     * A key that is missing from the old file leaves its field at the current value, because each
     * helper does nothing when getProperty returns null.
     */
    static void apply(Properties old) {
        bool(old, "profile", v -> WorldEditConfig.General.profile = v);
        bool(old, "log-commands", v -> WorldEditConfig.General.logCommands = v);
        string(old, "log-file", v -> WorldEditConfig.General.logFile = v);

        bool(old, "use-in-creative", v -> WorldEditConfig.Permissions.useInCreative = v);
        bool(old, "cheat-mode", v -> WorldEditConfig.Permissions.cheatMode = v);

        integer(old, "default-max-changed-blocks", v -> WorldEditConfig.Limits.defaultChangeLimit = v);
        integer(old, "max-changed-blocks", v -> WorldEditConfig.Limits.maxChangeLimit = v);
        integer(old, "max-radius", v -> WorldEditConfig.Limits.maxRadius = v);
        integer(old, "max-brush-radius", v -> WorldEditConfig.Limits.maxBrushRadius = v);
        integer(old, "max-super-pickaxe-size", v -> WorldEditConfig.Limits.maxSuperPickaxeSize = v);
        integer(old, "butcher-default-radius", v -> WorldEditConfig.Limits.butcherDefaultRadius = v);
        integer(old, "butcher-max-radius", v -> WorldEditConfig.Limits.butcherMaxRadius = v);
        integer(old, "default-max-polygon-points", v -> WorldEditConfig.Limits.defaultMaxPolygonPoints = v);
        integer(old, "max-polygon-points", v -> WorldEditConfig.Limits.maxPolygonPoints = v);
        integer(old, "default-max-polyhedron-points", v -> WorldEditConfig.Limits.defaultMaxPolyhedronPoints = v);
        integer(old, "max-polyhedron-points", v -> WorldEditConfig.Limits.maxPolyhedronPoints = v);
        // The history size has a floor of 15: a value of 10 is stored as 15, and 40 stays 40.
        integer(old, "history-size", v -> WorldEditConfig.Limits.historySize = Math.max(15, v));
        // A present but empty value replaces the list with an empty array, because the single
        // blank entry fails to parse and is skipped.
        if (old.getProperty("disallowed-blocks") != null) {
            WorldEditConfig.Limits.disallowedBlocks = readIds(old.getProperty("disallowed-blocks"));
        }

        integer(old, "wand-item", v -> WorldEditConfig.Tools.wandItem = v);
        bool(old, "super-pickaxe-drop-items", v -> WorldEditConfig.Tools.superPickaxeDropItems = v);
        bool(old, "super-pickaxe-many-drop-items", v -> WorldEditConfig.Tools.superPickaxeManyDropItems = v);
        integer(old, "nav-wand-item", v -> WorldEditConfig.Tools.navigationWandItem = v);
        integer(old, "nav-wand-distance", v -> WorldEditConfig.Tools.navigationWandDistance = v);
        bool(old, "nav-use-glass", v -> WorldEditConfig.Tools.navigationUseGlass = v);

        string(old, "schematic-save-dir", v -> WorldEditConfig.Files.schematicSaveDir = v);
        string(old, "snapshots-dir", v -> WorldEditConfig.Files.snapshotsDir = v);
        bool(old, "allow-symbolic-links", v -> WorldEditConfig.Files.allowSymbolicLinks = v);

        if (old.getProperty("place-last-blocks") != null) {
            WorldEditConfig.Placement.placeLastBlocks = readNames(old.getProperty("place-last-blocks"));
        }
        if (old.getProperty("place-normally-blocks") != null) {
            WorldEditConfig.Placement.placeNormallyBlocks = readNames(old.getProperty("place-normally-blocks"));
        }
    }

    private static void bool(Properties old, String key, Consumer<Boolean> target) {
        String value = old.getProperty(key);
        if (value != null) {
            // The value is not trimmed, so "TRUE" and "1" give true, while "yes" or "true " give
            // false.
            target.accept(value.equalsIgnoreCase("true") || value.equals("1"));
        }
    }

    private static void integer(Properties old, String key, Consumer<Integer> target) {
        String value = old.getProperty(key);
        if (value != null) {
            try {
                // Trimming first turns " 20 " into 20; text that is not a number, or one beyond
                // the int range such as "99999999999", throws NumberFormatException and leaves the
                // field unchanged.
                target.accept(Integer.parseInt(value.trim()));
            } catch (NumberFormatException e) {
                log.warning("Ignored the value '" + value + "' of " + key + " in " + LEGACY_FILE);
            }
        }
    }

    private static void string(Properties old, String key, Consumer<String> target) {
        String value = old.getProperty(key);
        if (value != null) {
            target.accept(value);
        }
    }

    private static int[] readIds(String list) {
        List<Integer> ids = new ArrayList<>();
        // Each comma-separated entry is parsed on its own, so "1, 2,x,,3" yields 1, 2, 3 in the
        // same order, and duplicates are kept.
        for (String part : list.split(",")) {
            try {
                ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
                // entries that are not numbers are skipped
            }
        }
        // The list is copied element by element because List<Integer> cannot be cast to int[];
        // each entry is unboxed on the way.
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    private static String[] readNames(String list) {
        List<String> names = new ArrayList<>();
        for (String name : list.split(",")) {
            // Entries are trimmed, and blank ones are dropped, so " a ,,b" yields "a" and "b";
            // duplicates and order are kept.
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        return names.toArray(new String[0]);
    }
}
