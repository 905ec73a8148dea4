package com.sk89q.worldedit.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.S23PacketBlockChange;
import net.minecraft.network.play.server.S33PacketUpdateSign;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** The mod's jobs, typed on the stand-in server's console. */
class ForgeWorldEditTest {
    @TempDir
    File folder;
    List<String> out = new ArrayList<>();
    StandInServer server;

    /** Starts the server with the mod, the given lines as worldedit.cfg, and the op Steve at 3 70 4. */
    void start(String... config) throws IOException {
        File cfg = new File(folder, "config/worldedit/worldedit.cfg");
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), List.of(config));
        server = new StandInServer(folder, out::add);
        server.loadMod(new File("target/classes"));
        run("join Steve op", "move Steve 3 70 4");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    List<String> run(String... lines) {
        out.clear();
        for (String line : lines) {
            server.console(line);
        }
        return new ArrayList<>(out);
    }

    @Test
    void helpListsCommandsShowsUsageAndPages() throws IOException {
        start();
        assertTrue(run("chat Steve //help").contains("[Steve] §6//pos1§r: Set position 1"));
        assertEquals(List.of("[Steve] §e----- Help: /pos1 -----------------------------", "[Steve] §7Set position 1",
                "[Steve] §6/pos1 [<coordinates>]"), run("chat Steve //help pos1"));
        assertTrue(run("chat Steve //help worldedit 1").contains("[Steve] §6worldedit reload§r: Reload configuration"));
        assertTrue(run("chat Steve //help 9").get(1).startsWith("[Steve] §cThere is no page 9 (total number of pages is "));
        assertEquals(List.of("[Steve] The command 'nope' could not be found."), run("chat Steve //help nope"));
        assertEquals(List.of("[Steve] The sub-command 'nope' under 'worldedit' could not be found."),
                run("chat Steve //help worldedit nope"));
    }

    @Test
    void chunkInfoAndListChunks() throws IOException {
        start();
        assertEquals(List.of("[Steve] Chunk: 1, -1", "[Steve] Region file: region/r.0.-1.mca"),
                run("move Steve 20 64 -3", "chat Steve //chunkinfo"));
        assertEquals(List.of("[Steve] Make a region selection first."), run("chat Steve //listchunks"));
        run("chat Steve //pos1", "chat Steve //pos2 -1 64 0");
        assertEquals(List.of("[Steve] -1, -1 in region/r.-1.-1.mca", "[Steve] -1, 0 in region/r.-1.0.mca",
                "[Steve] 0, -1 in region/r.0.-1.mca", "[Steve] 0, 0 in region/r.0.0.mca", "[Steve] 1, -1 in region/r.0.-1.mca",
                "[Steve] 1, 0 in region/r.0.0.mca"), run("chat Steve //listchunks"));
    }

    @Test
    void posSetsCornersAtThePlayerOrAtTypedCoordinates() throws IOException {
        start();
        assertEquals(List.of("[Steve] First position set to (3, 70, 4)."), run("chat Steve //pos1"));
        assertEquals(List.of("[Steve] Second position set to (5, 69, 10) (42 blocks)."), run("chat Steve //pos2 ~2 ~-1 10"));
        assertEquals(List.of("[Steve] Position already set."), run("chat Steve //pos2 5,69,10"));
        assertEquals(List.of("[Steve] Expected 3 coordinates, separated by commas or spaces, but got: 1 2"),
                run("chat Steve //pos2 1 2"));
    }

    @Test
    void wandClicksSelectAndTheClickedSignIsSentAgainNextTick() throws IOException {
        start();
        assertEquals(List.of("[Steve] Left click: jump to location; Right click: pass through walls"),
                run("chat Steve //wand -n"));
        run("chat Steve //wand", "give Steve minecraft:wooden_axe", "hold Steve 2");
        assertEquals(List.of(), run("click-block Steve left 1 60 1"));
        assertEquals(List.of("[Steve] First position set to (1, 60, 1)."), run("hold Steve 1", "click-block Steve left 1 60 1"));
        run("setblock 2 60 2 minecraft:standing_sign");
        assertEquals(List.of("[Steve] Second position set to (2, 60, 2) (4 blocks)."), run("click-block Steve right 2 60 2"));
        List<net.minecraft.network.Packet> sent = server.forgePlayer("Steve").field_71135_a.sent;
        int before = sent.size();
        run("tick 1");
        assertTrue(sent.get(before) instanceof S23PacketBlockChange && sent.get(before + 1) instanceof S33PacketUpdateSign);
    }

    @Test
    void reloadReadsTheReloadableSettingsAgain() throws IOException {
        start();
        assertEquals(List.of("[Alex] You are not permitted to do that. Are you in the right mode?"),
                run("join Alex", "chat Alex //pos1").subList(3, 4));
        Files.write(new File(folder, "config/worldedit/worldedit.cfg").toPath(),
                List.of("permissions {", "B:cheatMode=true", "}"));
        assertEquals(List.of("[Steve] Configuration reloaded!"), run("chat Steve /worldedit reload"));
        assertEquals(List.of("[Alex] First position set to (0, 65, 0)."), run("move Alex 0 65 0", "chat Alex //pos1"));
    }

    @Test
    void creativePlayersMayUseItWhenConfiguredButNotTheConsole() throws IOException {
        start("permissions {", "B:useInCreative=true", "}");
        run("join Alex creative", "join Bob", "move Alex 1 65 1");
        assertEquals(List.of("[Alex] First position set to (1, 65, 1)."), run("chat Alex //pos1"));
        assertEquals(List.of("[Bob] You are not permitted to do that. Are you in the right mode?"), run("chat Bob //pos1"));
        assertEquals(List.of("[CONSOLE] WorldEdit commands can only be used by players."), run("/worldedit reload"));
    }

    @Test
    void usageAfterAnIncompleteCommandAndTabCompletion() throws IOException {
        start();
        assertEquals(List.of("[Steve] Usage:", "[Steve] /worldedit reload"), run("chat Steve /worldedit"));
        assertEquals(List.of("[Steve] /wand"), run("tab Steve //wa"));
        assertEquals(List.of("[Steve] -n"), run("tab Steve //wand "));
    }

    @Test
    void commandsAreLoggedToTheLogFileWhenLogCommandsIsOn() throws IOException {
        start("general {", "B:logCommands=true", "S:logFile=commands.log", "}");
        run("chat Steve //pos1");
        assertTrue(Files.readString(new File(folder, "config/worldedit/commands.log").toPath())
                .contains("WorldEdit: Steve (in \"world\"): //pos1"));
    }

    /** The blocks at x y z, x y z, ... without "minecraft:". */
    List<String> blocks(int... xyz) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < xyz.length; i += 3) {
            names.add(Block.field_149771_c.func_148750_c(server.forgePlayer("Steve").field_70170_p
                    .func_147439_a(xyz[i], xyz[i + 1], xyz[i + 2])).substring(10));
        }
        return names;
    }

    @Test
    void superPickaxeBreaksTheBlockTheCubeOrTheConnectedBlocksOfItsType() throws IOException {
        start("tools {", "B:superPickaxeManyDropItems=false", "}");
        run("give Steve minecraft:diamond_pickaxe", "setblock 0 99 0 minecraft:dirt", "setblock 1 99 0 minecraft:dirt",
                "setblock 2 100 0 minecraft:dirt", "setblock 4 99 0 minecraft:dirt", "setblock 5 99 0 minecraft:dirt",
                "setblock 7 99 0 minecraft:dirt", "chat Steve //sp single", "click-block Steve left 0 99 0",
                "chat Steve //sp area 1", "click-block Steve left 1 99 0", "chat Steve //sp recur 5", "click-block Steve left 4 99 0");
        assertEquals(List.of("air", "air", "air", "air", "air", "dirt"), blocks(0, 99, 0, 1, 99, 0, 2, 100, 0, 4, 99, 0, 5, 99, 0, 7, 99, 0));
        assertEquals(1, server.forgePlayer("Steve").field_70170_p.field_72996_f.stream().filter(e -> e instanceof EntityItem).count());
        assertEquals(List.of("[Steve] Maximum range: 5"), run("chat Steve //sp recur 6"));
    }

    @Test
    void floodFillFillsTheConnectedBlocksOfTheClickedType() throws IOException {
        start();
        assertEquals(List.of("[Steve] Can't bind tool to minecraft:dirt: Blocks can't be used",
                "[Steve] Can't bind tool to minecraft:wooden_axe: Already used for a wand", "[Steve] Block flood fill tool bound to hand."),
                run("give Steve minecraft:dirt", "give Steve minecraft:wooden_axe", "setblock 0 99 0 minecraft:dirt",
                        "setblock 1 99 0 minecraft:dirt", "setblock 3 99 0 minecraft:dirt", "chat Steve /floodfill sand 3", "hold Steve 1",
                        "chat Steve /floodfill sand 3", "hold Steve 2", "chat Steve /floodfill sand 3", "click-block Steve right 0 99 0"));
        assertEquals(List.of("sand", "sand", "dirt"), blocks(0, 99, 0, 1, 99, 0, 3, 99, 0));
    }

    @Test
    void smoothBrushLowersAPillarAroundTheBlockLookedAt() throws IOException {
        start();
        assertEquals(List.of("[Steve] Maximum brush radius (in configuration): 6",
                "[Steve] Smooth brush (3 x 1x, using natural blocks only) bound to hand."),
                run("move Steve -31.5 65 -59.5", "look Steve -90 0", "setblock -28 65 -60 minecraft:stone",
                        "setblock -28 66 -60 minecraft:stone", "setblock -28 67 -60 minecraft:stone",
                        "chat Steve /brush smooth 7", "chat Steve /brush smooth -n 3 1", "use Steve"));
        assertEquals(List.of("stone", "air", "air", "grass"), blocks(-28, 65, -60, -28, 66, -60, -28, 67, -60, -27, 64, -60));
    }

    @Test
    void navigationWandPassesThroughWallsAndJumpsWithItsPermissions() throws IOException {
        start();
        EntityPlayerMP steve = server.forgePlayer("Steve");
        run("chat Steve //wand -n", "move Steve 0.5 100 0.5", "look Steve -90 0", "setblock 2 101 0 minecraft:stone", "use Steve");
        assertEquals(List.of(3.5, 100.0), List.of(steve.field_70165_t, steve.field_70163_u));
        assertEquals(List.of("[Steve] Poof!"), run("look Steve 0 90", "click-block Steve left 0 0 0"));
        assertEquals(73.0, steve.field_70163_u);
        run("revoke Steve worldedit.navigation.jumpto.tool", "move Steve 3.5 100 0.5", "click-block Steve left 0 0 0");
        assertEquals(100.0, steve.field_70163_u);
    }
}
