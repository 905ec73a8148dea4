/*
 * Checks the first-start import of an old properties file into the new config file. The test
 * writes worldedit.properties under a temporary server folder and loads the mod from
 * target/classes into a StandInServer, whose printed lines go to a list. It then reads
 * worldedit.cfg and checks that the old file was renamed with a .migrated suffix. A chat command
 * at the end shows the mod still answers after the import.
 */
package com.sk89q.worldedit.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Runs in a JVM of its own (see the pom), where the mod reads its config for the first time. */
class LegacyConfigImportTest {
    @TempDir
    File folder;

    @Test
    void oldPropertiesAreImportedIntoTheNewFileAndRenamed() throws IOException {
        File dir = new File(folder, "config/worldedit");
        dir.mkdirs();
        Files.write(new File(dir, "worldedit.properties").toPath(),
                List.of("cheat-mode=true", "history-size=5", "max-radius=x", "wand-item=280"));
        List<String> out = new ArrayList<>();
        StandInServer server = new StandInServer(folder, out::add);
        server.loadMod(new File("target/classes"));
        String written = Files.readString(new File(dir, "worldedit.cfg").toPath());
        // Cheat-mode and wand-item are expected to carry over unchanged, each written with its B:
        // or I: type prefix. History-size 5 is expected to come back as 15, and the unparseable
        // max-radius value x as -1.
        assertTrue(written.contains("B:cheatMode=true") && written.contains("I:historySize=15")
                && written.contains("I:maxRadius=-1") && written.contains("I:wandItem=280"));
        assertTrue(new File(dir, "worldedit.properties.migrated").isFile() && !new File(dir, "worldedit.properties").exists());
        server.console("join Alex");
        // Clearing after the join makes index 0 the first line the command prints.
        out.clear();
        server.console("chat Alex //chunkinfo");
        assertEquals("[Alex] Chunk: 0, 0", out.get(0));
        server.stop();
    }
}
