/*
 * Starts the server with the mod on a config whose history size is out of range and whose brush
 * radius is unreadable. It then checks that the saved file holds the defaults for both keys, plus
 * keys the file never had.
 */
package com.sk89q.worldedit.forge;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Runs in a JVM of its own (see the pom), where the mod reads its config file for the first time. */
class ConfigRangesTest {
    @TempDir
    File folder;

    @Test
    void valuesOutOfRangeOrUnreadableAreWrittenBackAsTheDefaults() throws IOException {
        File cfg = new File(folder, "config/worldedit/worldedit.cfg");
        cfg.getParentFile().mkdirs();
        // Only these two keys are written, so finding the wand item and the wand tag flag in the
        // result shows that absent keys are added too.
        Files.write(cfg.toPath(), List.of("limits {", "I:historySize=3", "I:maxBrushRadius=x", "}"));
        StandInServer server = new StandInServer(folder, line -> { });
        server.loadMod(new File("target/classes"));
        server.stop();
        String written = Files.readString(cfg.toPath());
        assertTrue(written.contains("I:historySize=15") && written.contains("I:maxBrushRadius=6")
                && written.contains("I:wandItem=271") && written.contains("B:requireWandTag=true"));
    }
}
