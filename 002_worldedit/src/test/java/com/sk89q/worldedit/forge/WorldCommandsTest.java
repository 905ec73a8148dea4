package com.sk89q.worldedit.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.world.World;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** The commands that fill, clear mobs, move up, copy, set biomes and plant trees, typed on the console. */
class WorldCommandsTest {
    @TempDir
    File folder;
    List<String> out = new ArrayList<>();
    StandInServer server;

    /** Starts the server with the mod and the given lines as worldedit.cfg; the op Steve is at 3 100 4, in the air. */
    void start(String... config) throws IOException {
        File cfg = new File(folder, "config/worldedit/worldedit.cfg");
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), List.of(config));
        server = new StandInServer(folder, out::add);
        server.loadMod(new File("target/classes"));
        run("join Steve op", "move Steve 3 100 4");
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

    World world() {
        return server.forgePlayer("Steve").field_70170_p;
    }

    String block(int x, int y, int z) {
        return Block.field_149771_c.func_148750_c(world().func_147439_a(x, y, z)) + ":" + world().func_72805_g(x, y, z);
    }

    @Test
    void fillFillsTheAirAroundThePlayerWithinTheRadiusAndDepth() throws IOException {
        start("limits {", "I:maxRadius=5", "}");
        assertEquals(List.of("[Steve] Maximum radius (in configuration): 5"), run("chat Steve //fill stone 6"));
        assertEquals(List.of(), run("chat Steve //fill stone 2 3"));
        assertEquals(List.of("[Steve] 39 blocks have been created."), run("tick 1"));
        assertEquals(List.of("minecraft:stone:0", "minecraft:stone:0", "minecraft:air:0"),
                List.of(block(5, 100, 4), block(3, 98, 6), block(3, 97, 4)));
    }

    @Test
    void butcherKillsMonstersAndTheKindsItsSwitchesName() throws IOException {
        start("limits {", "I:butcherDefaultRadius=5", "I:butcherMaxRadius=10", "}");
        run("summon zombie 3 100 4", "summon zombie 3 100 5 Bob", "summon pig 4 100 4", "summon wolf 4 100 5 tamed",
                "summon villager 2 100 4", "summon iron_golem 2 100 5", "summon bat 3 101 4", "summon zombie 3 100 20");
        run("join Alex", "grant Alex worldedit.butcher");
        assertEquals(List.of("[Alex] You are not permitted to use -a."), run("chat Alex //butcher -a"));
        for (String flags : new String[] {"", " -a", " -p", " -n", " -g", " -b", " -tl"}) {
            assertEquals(List.of("[Steve] Killed 1 mobs."), run("chat Steve //butcher" + flags));
        }
        assertEquals(1, world().field_73007_j.size());
        assertEquals(List.of("[Steve] Killed 0 mobs."), run("chat Steve //butcher 100"));
    }

    @Test
    void upAndCeilPutGlassUnderThePlayerUnlessAsked() throws IOException {
        start();
        assertEquals(List.of("[Steve] You went up 5 blocks."), run("chat Steve //up 5"));
        run("chat Steve //up -f 5", "setblock 3 120 4 minecraft:stone");
        assertEquals(List.of("[Steve] You went up to the ceiling."), run("chat Steve //ceil 1"));
        assertEquals(List.of("minecraft:glass:0", "minecraft:air:0", "minecraft:glass:0"),
                List.of(block(3, 104, 4), block(3, 109, 4), block(3, 116, 4)));
        assertEquals(117.0, server.forgePlayer("Steve").field_70163_u);
        assertEquals(List.of("[Steve] You would hit something above you."), run("chat Steve //up 5"));
    }

    @Test
    void copyAndPasteMoveTheSelectionWithThePlayer() throws IOException {
        start();
        assertEquals(List.of("[Steve] Your clipboard is empty. Use //copy first."), run("chat Steve //paste"));
        run("setblock 3 101 4 minecraft:stone", "setblock 4 102 4 minecraft:dirt", "chat Steve //pos1 3 101 4",
                "chat Steve //pos2 4 102 4");
        assertEquals(List.of("[Steve] 4 blocks copied."), run("chat Steve //copy"));
        run("move Steve 13 100 4", "chat Steve //paste");
        assertEquals(List.of("[Steve] The clipboard has been pasted at (13, 100, 4) (2 blocks changed)."), run("tick 1"));
        assertEquals(List.of("minecraft:stone:0", "minecraft:dirt:0"), List.of(block(13, 101, 4), block(14, 102, 4)));
    }

    @Test
    void biomeListAndSetBiomeOverTheSelectedColumns() throws IOException {
        start();
        assertEquals(List.of("[Steve] Biomes (page 1/1):", "[Steve]  Ocean"), run("chat Steve //biomelist").subList(0, 2));
        run("chat Steve //pos1 0 64 0", "chat Steve //pos2 1 64 2");
        assertEquals(List.of("[Steve] The biome of 6 columns is now Extreme Hills."),
                run("chat Steve //setbiome extreme_hills"));
        byte[] biomes = world().func_72964_e(0, 0).func_76605_m();
        assertEquals(List.of(3, 3, 1), List.of((int) biomes[2 << 4 | 1], (int) biomes[0], (int) biomes[3 << 4]));
        assertEquals(List.of("[Steve] Can't recognize biome type 'Nowhere' -- use //biomelist to list available types"),
                run("chat Steve //setbiome Nowhere"));
    }

    @Test
    void forestGenPlantsTreesOfTheTypeOnGrass() throws IOException {
        start();
        assertEquals(List.of("[Steve] Can't recognize tree type 'nope' -- choose from: [TREE, BIG_TREE, BIRCH, REDWOOD, JUNGLE]"),
                run("chat Steve //forestgen 1 nope"));
        run("setblock 3 99 4 minecraft:grass", "chat Steve //forestgen 1 birch 100");
        assertEquals(List.of("[Steve] 1 trees created."), run("tick 1"));
        assertEquals(List.of("minecraft:log:2", "minecraft:leaves:2"), List.of(block(3, 100, 4), block(5, 103, 4)));
    }
}
