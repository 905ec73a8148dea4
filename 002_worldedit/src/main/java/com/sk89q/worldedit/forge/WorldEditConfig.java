/*
 * Holds WorldEdit's settings as static fields, grouped into nested classes that each form one
 * category of a single config file. Every section's @Config annotation names the same mod,
 * sub-folder and FILE_NAME, so all six sections land in one file. Each field's annotations give
 * its default, its allowed range, and whether it belongs to the RELOAD group or needs a game
 * restart. CATEGORIES collects the six section classes in one array.
 */
package com.sk89q.worldedit.forge;

import com.gtnewhorizon.gtnhlib.config.Config;
import com.sk89q.worldedit.LocalConfiguration;

/// The settings of the WorldEdit config file.
public final class WorldEditConfig {

    /**
     * The private constructor keeps the outer class a namespace only; the settings live in static
     * fields of the nested classes.
     */
    private WorldEditConfig() {
    }

    /// The reload group of the reloadable settings, as named in their `@Config.Reloadable`.
    static final String RELOAD = "reload";
    /// The name of the config file.
    static final String FILE_NAME = "worldedit";
    /// Every section of the config file.
    static final Class<?>[] CATEGORIES = {General.class, Permissions.class, Limits.class, Tools.class, Files.class,
            Placement.class};

    /**
     * The category string is the section's key inside the shared file, so each of the six classes
     * must use a distinct one.
     */
    @Config(
        modid = "worldedit",
        category = "general",
        configSubDirectory = "worldedit",
        filename = FILE_NAME)
    public static final class General {

        @Config.Comment("Show how long each edit took and how many blocks it changed.")
        @Config.DefaultBoolean(false)
        @Config.Reloadable(value = RELOAD)
        public static boolean profile;

        /**
         * Writing the log needs logFile as well, so enabling this alone is not enough.
         */
        @Config.Comment("Write the WorldEdit commands players use to the log file below.")
        @Config.DefaultBoolean(false)
        @Config.Reloadable(value = RELOAD)
        public static boolean logCommands;

        /**
         * The path is resolved against the config sub-folder, unlike snapshotsDir, which is
         * relative to the game folder.
         */
        @Config.Comment("The file for logCommands, relative to this folder. Nothing is logged while this is empty.")
        @Config.DefaultString("")
        @Config.Reloadable(value = RELOAD)
        public static String logFile;
    }

    @Config(
        modid = "worldedit",
        category = "permissions",
        configSubDirectory = "worldedit",
        filename = FILE_NAME)
    public static final class Permissions {

        @Config.Comment("Let players in creative mode use WorldEdit without being an operator.")
        @Config.DefaultBoolean(false)
        @Config.Reloadable(value = RELOAD)
        public static boolean useInCreative;

        /**
         * This grants access to every player, so while it is true, useInCreative makes no
         * difference.
         */
        @Config.Comment("Let every player use WorldEdit.")
        @Config.DefaultBoolean(false)
        @Config.Reloadable(value = RELOAD)
        public static boolean cheatMode;
    }

    /**
     * Most limits here use -1 as a "no limit" sentinel, and RangeInt min = -1 makes that sentinel
     * the lowest accepted value.
     */
    @Config(
        modid = "worldedit",
        category = "limits",
        configSubDirectory = "worldedit",
        filename = FILE_NAME)
    public static final class Limits {

        /**
         * Both the default and the lower bound are -1, so a fresh config applies no change limit
         * at all.
         */
        @Config.Comment("How many blocks one edit may change by default. -1 means no limit.")
        @Config.DefaultInt(-1)
        @Config.RangeInt(min = -1)
        @Config.Reloadable(value = RELOAD)
        public static int defaultChangeLimit;

        @Config.Comment("The highest limit players can choose with //limit. -1 means no limit.")
        @Config.DefaultInt(-1)
        @Config.RangeInt(min = -1)
        @Config.Reloadable(value = RELOAD)
        public static int maxChangeLimit;

        @Config.Comment("The largest radius of commands such as //fill. -1 means no limit.")
        @Config.DefaultInt(-1)
        @Config.RangeInt(min = -1)
        @Config.Reloadable(value = RELOAD)
        public static int maxRadius;

        /**
         * This is one of the few limits whose default is a real cap (6) rather than -1, even
         * though -1 is still accepted.
         */
        @Config.Comment("The largest brush radius. -1 means no limit.")
        @Config.DefaultInt(6)
        @Config.RangeInt(min = -1)
        @Config.Reloadable(value = RELOAD)
        public static int maxBrushRadius;

        /**
         * The lower bound is 0 here, so unlike its neighbours this setting has no -1 "no limit"
         * value.
         */
        @Config.Comment("The largest range of the super pickaxe and the flood fill tool.")
        @Config.DefaultInt(5)
        @Config.RangeInt(min = 0)
        @Config.Reloadable(value = RELOAD)
        public static int maxSuperPickaxeSize;

        /**
         * Here -1 means "all loaded chunks" rather than "no limit", so it is a different sentinel
         * from the one butcherMaxRadius uses.
         */
        @Config.Comment("The radius of //butcher when none is typed. -1 means all loaded chunks.")
        @Config.DefaultInt(-1)
        @Config.RangeInt(min = -1)
        @Config.Reloadable(value = RELOAD)
        public static int butcherDefaultRadius;

        @Config.Comment("The largest radius of //butcher. -1 means no limit.")
        @Config.DefaultInt(-1)
        @Config.RangeInt(min = -1)
        @Config.Reloadable(value = RELOAD)
        public static int butcherMaxRadius;

        /**
         * With the default of -1, the effective default falls back to maxPolygonPoints, which is
         * 20 out of the box.
         */
        @Config.Comment("How many points a polygon selection may have by default. -1 means the maximum below.")
        @Config.DefaultInt(-1)
        @Config.RangeInt(min = -1)
        @Config.Reloadable(value = RELOAD)
        public static int defaultMaxPolygonPoints;

        @Config.Comment("The most points a polygon selection may have. -1 means no limit.")
        @Config.DefaultInt(20)
        @Config.RangeInt(min = -1)
        @Config.Reloadable(value = RELOAD)
        public static int maxPolygonPoints;

        /**
         * This follows the same pattern as the polygon pair: -1 defers to maxPolyhedronPoints,
         * which defaults to 20.
         */
        @Config.Comment("How many points a convex selection may have by default. -1 means the maximum below.")
        @Config.DefaultInt(-1)
        @Config.RangeInt(min = -1)
        @Config.Reloadable(value = RELOAD)
        public static int defaultMaxPolyhedronPoints;

        @Config.Comment("The most points a convex selection may have. -1 means no limit.")
        @Config.DefaultInt(20)
        @Config.RangeInt(min = -1)
        @Config.Reloadable(value = RELOAD)
        public static int maxPolyhedronPoints;

        /**
         * The default and the lower bound are both 15, so the default is also the smallest value
         * the range lets through.
         */
        @Config.Comment("How many edits each player can undo. At least 15.")
        @Config.DefaultInt(15)
        @Config.RangeInt(min = 15)
        @Config.Reloadable(value = RELOAD)
        public static int historySize;

        /**
         * As a worked number, the default of 10,000,000 blocks at about 30 bytes each comes to
         * roughly 300 MB per player before tile entity data.
         */
        @Config.Comment({
                "The most changed blocks each player's undo history may hold, or -1 for no limit.",
                "The oldest edits are forgotten past this. The newest edit is always kept, however large.",
                "Each block takes about 30 bytes, more for blocks with tile entity data."
        })
        @Config.DefaultInt(10000000)
        @Config.RangeInt(min = -1)
        @Config.Reloadable(value = RELOAD)
        public static int historyBlockLimit;

        /**
         * This is the only field with neither a Default annotation nor a RangeInt; its starting
         * value is the array from LocalConfiguration.defaultDisallowedBlocks.
         */
        @Config.Comment("The IDs of the blocks players can not place with WorldEdit.")
        @Config.Reloadable(value = RELOAD)
        public static int[] disallowedBlocks = LocalConfiguration.defaultDisallowedBlocks;
    }

    @Config(
        modid = "worldedit",
        category = "tools",
        configSubDirectory = "worldedit",
        filename = FILE_NAME)
    public static final class Tools {

        /**
         * The bound is min = 0 rather than -1, because 0 is the "off" value for item IDs.
         */
        @Config.Comment("The item ID of the selection wand. 271 is the wooden axe. 0 turns the wand off.")
        @Config.DefaultInt(271)
        @Config.RangeInt(min = 0)
        @Config.Reloadable(value = RELOAD)
        public static int wandItem;

        /**
         * This defaults to true, so out of the box only tagged wands act as wands.
         */
        @Config.Comment({
                "Only wands given by //wand and //wand -n work, so ordinary items of the same type, such as",
                "the wooden axes everyone uses early on, behave normally. When false, any item of the wand's type",
                "is a wand. Either way, only players with permission can use a wand."
        })
        @Config.DefaultBoolean(true)
        @Config.Reloadable(value = RELOAD)
        public static boolean requireWandTag;

        /**
         * This covers only the single-block mode; the area and recursive modes use
         * superPickaxeManyDropItems instead.
         */
        @Config.Comment("Blocks broken with the single block super pickaxe drop as items.")
        @Config.DefaultBoolean(true)
        @Config.Reloadable(value = RELOAD)
        public static boolean superPickaxeDropItems;

        @Config.Comment("Blocks broken with the area and recursive super pickaxes drop as items.")
        @Config.DefaultBoolean(true)
        @Config.Reloadable(value = RELOAD)
        public static boolean superPickaxeManyDropItems;

        /**
         * Like wandItem, this accepts 0 to switch the wand off, so the lower bound is 0.
         */
        @Config.Comment("The item ID of the navigation wand. 345 is the compass. 0 turns the wand off.")
        @Config.DefaultInt(345)
        @Config.RangeInt(min = 0)
        @Config.Reloadable(value = RELOAD)
        public static int navigationWandItem;

        /**
         * The bound is min = 0 with no sentinel, so a distance of 0 is accepted.
         */
        @Config.Comment("How far the navigation wand teleports.")
        @Config.DefaultInt(50)
        @Config.RangeInt(min = 0)
        @Config.Reloadable(value = RELOAD)
        public static int navigationWandDistance;

        @Config.Comment("Place glass under players who use //up or //ceil, unless they ask otherwise.")
        @Config.DefaultBoolean(true)
        @Config.Reloadable(value = RELOAD)
        public static boolean navigationUseGlass;
    }

    @Config(
        modid = "worldedit",
        category = "files",
        configSubDirectory = "worldedit",
        filename = FILE_NAME)
    public static final class Files {

        /**
         * The path is relative to the config sub-folder; snapshotsDir below is resolved against
         * the game folder instead.
         */
        @Config.Comment("The folder for schematics, relative to this folder.")
        @Config.DefaultString("schematics")
        @Config.Reloadable(value = RELOAD)
        public static String schematicSaveDir;

        @Config.Comment({
                "The folder that holds world backups for //restore, relative to the game folder.",
                "The default is where ServerUtilities saves its backups. Restoring is off while this is empty."
        })
        @Config.DefaultString("backups")
        @Config.Reloadable(value = RELOAD)
        public static String snapshotsDir;

        /**
         * This defaults to false, and it applies to both schematicSaveDir and snapshotsDir.
         */
        @Config.Comment("Allow file names to follow symbolic links out of the folders above.")
        @Config.DefaultBoolean(false)
        @Config.Reloadable(value = RELOAD)
        public static boolean allowSymbolicLinks;
    }

    /**
     * Placement is the only section whose fields carry RequiresMcRestart instead of joining the
     * RELOAD group.
     */
    @Config(
        modid = "worldedit",
        category = "placement",
        configSubDirectory = "worldedit",
        filename = FILE_NAME)
    public static final class Placement {

        /**
         * The default is an empty list, so no modded block is moved to the end unless it is named
         * here.
         */
        @Config.Comment("Names of modded blocks to place after all others, because they attach to their neighbours.")
        @Config.DefaultStringList({})
        @Config.RequiresMcRestart
        public static String[] placeLastBlocks;

        /**
         * This overrides the attached-block detection that placeLastBlocks relies on, for the
         * blocks named here.
         */
        @Config.Comment("Names of modded blocks to place in the normal order, even if they look like attached blocks.")
        @Config.DefaultStringList({})
        @Config.RequiresMcRestart
        public static String[] placeNormallyBlocks;

        @Config.Comment({
                "Names of modded blocks that count as natural terrain, for //smooth -n and the smooth brush.",
                "Modded blocks with a stone, dirt, grass, sand or clay material already count."
        })
        @Config.DefaultStringList({})
        @Config.RequiresMcRestart
        public static String[] naturalTerrainBlocks;

        /**
         * This is the counterpart of naturalTerrainBlocks and overrides the material-based rule
         * for the blocks it names.
         */
        @Config.Comment("Names of modded blocks that don't count as natural terrain, even if their material says so.")
        @Config.DefaultStringList({})
        @Config.RequiresMcRestart
        public static String[] notNaturalTerrainBlocks;
    }
}
