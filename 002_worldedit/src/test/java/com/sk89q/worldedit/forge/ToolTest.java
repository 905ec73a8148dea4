package com.sk89q.worldedit.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** The tools, bound and clicked on the stand-in server's console. */
class ToolTest {
    @TempDir
    File folder;
    List<String> out = new ArrayList<>();
    StandInServer server;

    /** Starts the server with the mod, the given lines as worldedit.cfg, and the op Steve. */
    void start(String... config) throws IOException {
        File cfg = new File(folder, "config/worldedit/worldedit.cfg");
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), List.of(config));
        server = new StandInServer(folder, out::add);
        server.loadMod(new File("target/classes"));
        run("join Steve op");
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

    /** The names of the blocks at x y z, x y z, ... */
    List<String> blocks(int... xyz) {
        World world = MinecraftServer.func_71276_C().field_71305_c[0];
        List<String> names = new ArrayList<>();
        for (int i = 0; i < xyz.length; i += 3) {
            names.add(Block.field_149771_c.func_148750_c(world.func_147439_a(xyz[i], xyz[i + 1], xyz[i + 2])).substring(10));
        }
        return names;
    }

    long droppedItems() {
        return MinecraftServer.func_71276_C().field_71305_c[0].field_72996_f.stream().filter(e -> e instanceof EntityItem).count();
    }

    @Test
    void superPickaxeBreaksTheBlockTheCubeOrTheConnectedBlocksOfItsType() throws IOException {
        start("tools {", "B:superPickaxeManyDropItems=false", "}");
        run("give Steve minecraft:diamond_pickaxe", "setblock 0 100 0 minecraft:stone", "setblock 1 100 0 minecraft:stone",
                "setblock 1 101 0 minecraft:dirt", "setblock 2 100 0 minecraft:stone", "setblock 4 100 0 minecraft:stone",
                "setblock 5 100 0 minecraft:stone", "setblock 7 100 0 minecraft:stone");
        assertEquals(List.of("[Steve] Mode changed. Left click with a pickaxe."), run("chat Steve //sp single"));
        run("click-block Steve left 0 100 0");
        assertEquals(List.of("air", "stone"), blocks(0, 100, 0, 1, 100, 0));
        assertEquals(1, droppedItems());
        assertEquals(List.of("[Steve] Maximum range: 5"), run("chat Steve //sp area 6"));
        run("chat Steve //sp area 1", "click-block Steve left 2 100 0");
        assertEquals(List.of("air", "dirt", "air", "stone"), blocks(1, 100, 0, 1, 101, 0, 2, 100, 0, 4, 100, 0));
        run("chat Steve //sp recur 5", "click-block Steve left 4 100 0");
        assertEquals(List.of("air", "air", "stone"), blocks(4, 100, 0, 5, 100, 0, 7, 100, 0));
        assertEquals(1, droppedItems());
    }

    @Test
    void floodFillFillsTheConnectedBlocksOfTheClickedType() throws IOException {
        start();
        run("give Steve minecraft:dirt", "give Steve minecraft:wooden_axe", "setblock 0 100 0 minecraft:stone",
                "setblock 1 100 0 minecraft:stone", "setblock 3 100 0 minecraft:stone");
        assertEquals(List.of("[Steve] Can't bind tool to minecraft:dirt: Blocks can't be used"), run("chat Steve /floodfill sand 3"));
        assertEquals(List.of("[Steve] Can't bind tool to minecraft:wooden_axe: Already used for the wand"),
                run("hold Steve 1", "chat Steve /floodfill sand 3"));
        assertEquals(List.of("[Steve] Block flood fill tool bound to hand."), run("hold Steve 2", "chat Steve /floodfill sand 3"));
        run("click-block Steve right 0 100 0");
        assertEquals(List.of("sand", "sand", "stone"), blocks(0, 100, 0, 1, 100, 0, 3, 100, 0));
    }

    @Test
    void smoothBrushLowersAPillarAroundTheBlockLookedAt() throws IOException {
        start();
        run("move Steve -31.5 65 -59.5", "look Steve -90 0", "setblock -28 65 -60 minecraft:stone",
                "setblock -28 66 -60 minecraft:stone", "setblock -28 67 -60 minecraft:stone");
        assertEquals(List.of("[Steve] Maximum brush radius (in configuration): 6"), run("chat Steve /brush smooth 7"));
        assertEquals(List.of("[Steve] Smooth brush (3 x 1x, using natural blocks only) bound to hand."),
                run("chat Steve /brush smooth -n 3 1"));
        run("use Steve");
        assertEquals(List.of("stone", "air", "air", "grass"), blocks(-28, 65, -60, -28, 66, -60, -28, 67, -60, -27, 64, -60));
    }

    @Test
    void navigationWandJumpsAndPassesThroughWallsWithItsPermissions() throws IOException {
        start();
        run("chat Steve //wand -n", "move Steve 0.5 100 0.5", "look Steve -90 0", "setblock 2 100 0 minecraft:stone",
                "setblock 2 101 0 minecraft:stone");
        EntityPlayerMP steve = server.forgePlayer("Steve");
        assertEquals(List.of("[Steve] You passed through walls."), run("use Steve"));
        assertEquals(List.of(3.5, 100.0), List.of(steve.field_70165_t, steve.field_70163_u));
        assertEquals(List.of("[Steve] No block in sight!"), run("look Steve 0 -90", "click-block Steve left 0 0 0"));
        assertEquals(List.of("[Steve] Poof!"), run("look Steve 0 90", "click-block Steve left 0 0 0"));
        assertEquals(List.of(3.5, 73.0), List.of(steve.field_70165_t, steve.field_70163_u));
        run("revoke Steve worldedit.navigation.jumpto.tool", "move Steve 3.5 100 0.5");
        assertEquals(List.of(), run("click-block Steve left 0 0 0"));
        assertEquals(100.0, steve.field_70163_u);
    }
}
