/*
 * Drives the mod end to end by typing lines on the console of a server that runs in a temporary
 * game folder. start writes worldedit.cfg, loads the mod from the build's classes and brings in an
 * op player at 3 70 4; every test begins with it, and stop shuts the server down afterwards. run
 * clears the captured output, sends its lines in order and returns a copy of what they printed, so
 * each assertion sees only that batch. block reads ids from the world itself, and edits spread
 * over ticks are driven with tick lines, through tickUntilStarted or tickUntilReported when the
 * wait varies.
 */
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

import ru.cyvovia.hardfix.AntiListener;
import standin.StandInServer;

/** The mod's jobs, typed on the stand-in server's console. */
class ForgeWorldEditTest {
    /**
     * A new folder per test serves as the game folder, so config, schematics and command logs
     * never carry over from one test to the next.
     */
    @TempDir
    File folder;
    /**
     * Receives each line the server prints; run and tickUntilReported clear it before their batch.
     */
    List<String> out = new ArrayList<>();
    /**
     * Set by start, which every test calls directly or through pillar, so stop always finds a
     * server.
     */
    StandInServer server;

    /** Starts the server with the mod, the given lines as worldedit.cfg, and the op Steve at 3 70 4. */
    void start(String... config) throws IOException {
        // The file is written before the server starts because the mod reads it while loading;
        // with no arguments the file is empty and every setting keeps its default.
        File cfg = new File(folder, "config/worldedit/worldedit.cfg");
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), List.of(config));
        server = new StandInServer(folder, out::add);
        // Loads the mod from the compiled classes in target, so the main code must be built before
        // these tests run.
        server.loadMod(new File("target/classes"));
        // The bare //pos1 in several tests echoes this spot, (3, 70, 4).
        run("join Steve op", "move Steve 3 70 4");
    }

    @AfterEach
    void stop() {
        // Runs after each test, pass or fail, so no server stays alive into the next test.
        server.stop();
    }

    /** The id of the block there in the Forge world. */
    int block(int x, int y, int z) {
        // Goes through the player's world object rather than the mod, so a check sees what the
        // world really holds after ticks or an undo.
        return Block.func_149682_b(server.forgePlayer("Steve").field_70170_p.func_147439_a(x, y, z));
    }

    /** Steve replaces the stone of 32x512 columns on the hill with glass: about a million blocks, more than a tick can write. */
    void bigEdit() {
        // The cuboid from 0 0 0 to 31 100 511 spans 32 * 101 * 512 = 1,654,784 positions; an edit
        // this large is written over many ticks, which the queue, cancel and scheduler tests rely
        // on.
        run("chat Steve //pos1 0 0 0", "chat Steve //pos2 31 100 511", "chat Steve //replace stone glass");
    }

    /** Ticks until the big edit has written its first blocks, however slow the machine is. */
    void tickUntilStarted() {
        // Glass (20) at 0 1 0, the low corner, shows that writing has begun; after 100 ticks the
        // loop stops rather than hang, leaving the later assertions to fail.
        for (int i = 0; i < 100 && block(0, 1, 0) != 20; i++) {
            run("tick 1");
        }
    }

    List<String> run(String... lines) {
        // Clearing first limits the result to these lines, and the copy stays fixed while later
        // runs reuse out.
        out.clear();
        for (String line : lines) {
            server.console(line);
        }
        return new ArrayList<>(out);
    }

    @Test
    void helpListsCommandsShowsUsageAndPages() throws IOException {
        start();
        // The §6 and §r in the expected lines are the game's color and reset codes, which the
        // console output keeps.
        assertTrue(run("chat Steve //help").contains("[Steve] §6//biomelist§r: Gets all biomes available"));
        assertEquals(List.of("[Steve] §e----- Help: /pos1 -----------------------------", "[Steve] §7Set position 1",
                "[Steve] §6/pos1 [<coordinates>]"), run("chat Steve //help pos1"));
        assertTrue(run("chat Steve //help worldedit 1").contains("[Steve] §6worldedit reload§r: Reload configuration"));
        // Page 9 is beyond the last page; the second line printed carries the error, and the total
        // is left unchecked because it depends on how many commands exist.
        assertTrue(run("chat Steve //help 9").get(1).startsWith("[Steve] §cThere is no page 9 (total number of pages is "));
        assertEquals(List.of("[Steve] The command 'nope' could not be found."), run("chat Steve //help nope"));
        // A missing sub-command is reported together with its parent group, unlike the bare
        // missing command above.
        assertEquals(List.of("[Steve] The sub-command 'nope' under 'worldedit' could not be found."),
                run("chat Steve //help worldedit nope"));
    }

    @Test
    void helpOfAGroupsCommandShowsItsDescription() throws IOException {
        start();
        // Index 1 is the description line, after the header, as in the //help pos1 output.
        assertEquals("[Steve] §7Bind the smooth brush", run("chat Steve //help brush smooth").get(1));
    }

    @Test
    void chunkInfoAndListChunks() throws IOException {
        start();
        // At x 20, z -3 the chunk is 20 >> 4 = 1 and -3 >> 4 = -1, and the region is 1 >> 5 = 0
        // and -1 >> 5 = -1, as getFilename's flooring shift gives.
        assertEquals(List.of("[Steve] Chunk: 1, -1", "[Steve] Region file: region/r.0.-1.mca"),
                run("move Steve 20 64 -3", "chat Steve //chunkinfo"));
        assertEquals(List.of("[Steve] Make a region selection first."), run("chat Steve //listchunks"));
        // The bare //pos1 takes the player's new spot, 20 64 -3, so x runs -1..20 (chunks -1, 0,
        // 1) and z runs -3..0 (chunks -1, 0): six chunks, listed by x and then z.
        run("chat Steve //pos1", "chat Steve //pos2 -1 64 0");
        assertEquals(List.of("[Steve] -1, -1 in region/r.-1.-1.mca", "[Steve] -1, 0 in region/r.-1.0.mca",
                "[Steve] 0, -1 in region/r.0.-1.mca", "[Steve] 0, 0 in region/r.0.0.mca", "[Steve] 1, -1 in region/r.0.-1.mca",
                "[Steve] 1, 0 in region/r.0.0.mca"), run("chat Steve //listchunks"));
    }

    @Test
    void posSetsCornersAtThePlayerOrAtTypedCoordinates() throws IOException {
        start();
        assertEquals(List.of("[Steve] First position set to (3, 70, 4)."), run("chat Steve //pos1"));
        // The ~ values are offsets from 3 70 4, giving (5, 69, 10); x 3..5, y 69..70 and z 4..10
        // make 3 * 2 * 7 = 42 blocks.
        assertEquals(List.of("[Steve] Second position set to (5, 69, 10) (42 blocks)."), run("chat Steve //pos2 ~2 ~-1 10"));
        // Commas work as separators too, and setting a corner to where it already is prints a
        // notice instead.
        assertEquals(List.of("[Steve] Position already set."), run("chat Steve //pos2 5,69,10"));
        assertEquals(List.of("[Steve] Expected 3 coordinates, separated by commas or spaces, but got: 1 2"),
                run("chat Steve //pos2 1 2"));
    }

    @Test
    void wandClicksSelectAndTheClickedSignIsSentAgainNextTick() throws IOException {
        start();
        // -n binds the navigation wand and prints its two actions; the selection wand comes next.
        assertEquals(List.of("[Steve] Left click: jump to location; Right click: pass through walls"),
                run("chat Steve //wand -n"));
        // //wand puts its axe in slot 1 and the given axe lands in slot 2; a click with the plain
        // axe selects nothing, since requireWandTag defaults to true.
        run("chat Steve //wand", "give Steve minecraft:wooden_axe", "hold Steve 2");
        assertEquals(List.of(), run("click-block Steve left 1 60 1"));
        assertEquals(List.of("[Steve] First position set to (1, 60, 1)."), run("hold Steve 1", "click-block Steve left 1 60 1"));
        run("setblock 2 60 2 minecraft:standing_sign");
        // The sign block is right-clicked; from (1, 60, 1) to (2, 60, 2) is 2 * 1 * 2 = 4 blocks.
        assertEquals(List.of("[Steve] Second position set to (2, 60, 2) (4 blocks)."), run("click-block Steve right 2 60 2"));
        List<net.minecraft.network.Packet> sent = server.forgePlayer("Steve").field_71135_a.sent;
        // before marks the first packet sent after the click, so the next tick must send the block
        // change and then the sign update, in that order.
        int before = sent.size();
        run("tick 1");
        assertTrue(sent.get(before) instanceof S23PacketBlockChange && sent.get(before + 1) instanceof S33PacketUpdateSign);
    }

    @Test
    void reloadReadsTheReloadableSettingsAgain() throws IOException {
        start();
        // The second player joins without op; the batch's first three lines come before the
        // refusal, so index 3 is the refusal.
        assertEquals(List.of("[Alex] You are not permitted to do that. Are you in the right mode?"),
                run("join Alex", "chat Alex //pos1").subList(3, 4));
        // Rewrites the config with only cheatMode, which the reload must apply without a restart
        // so that the non-op player is let in.
        Files.write(new File(folder, "config/worldedit/worldedit.cfg").toPath(),
                List.of("permissions {", "B:cheatMode=true", "}"));
        assertEquals(List.of("[Steve] Configuration reloaded!"), run("chat Steve /worldedit reload"));
        assertEquals(List.of("[Alex] First position set to (0, 65, 0)."), run("move Alex 0 65 0", "chat Alex //pos1"));
    }

    @Test
    void creativePlayersMayUseItWhenConfiguredButNotTheConsole() throws IOException {
        start("permissions {", "B:useInCreative=true", "}");
        // useInCreative lets the creative joiner through, while the joiner in the default mode is
        // still refused.
        run("join Alex creative", "join Bob", "move Alex 1 65 1");
        assertEquals(List.of("[Alex] First position set to (1, 65, 1)."), run("chat Alex //pos1"));
        assertEquals(List.of("[Bob] You are not permitted to do that. Are you in the right mode?"), run("chat Bob //pos1"));
        // A line without the chat prefix is run by the console itself, which is refused because it
        // is no player.
        assertEquals(List.of("[CONSOLE] WorldEdit commands can only be used by players."), run("/worldedit reload"));
    }

    @Test
    void aCreativeJoinerThatAPluginPutsInSurvivalIsRefused() throws Exception {
        start("permissions {", "B:useInCreative=true", "}");
        // The plugin is loaded from wherever its compiled class was found, a jar or a class
        // folder; with it, the creative joiner ends up refused like a survival player.
        server.loadPlugin(new File(AntiListener.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        run("join Alex creative");
        assertEquals(List.of("[Alex] You are not permitted to do that. Are you in the right mode?"), run("chat Alex //pos1"));
    }

    @Test
    void usageAfterAnIncompleteCommandAndTabCompletion() throws IOException {
        start();
        // An incomplete group command prints its usage; tab completes command names and, after a
        // trailing space, the command's flags.
        assertEquals(List.of("[Steve] Usage:", "[Steve] /worldedit reload"), run("chat Steve /worldedit"));
        assertEquals(List.of("[Steve] /wand"), run("tab Steve //wa"));
        assertEquals(List.of("[Steve] -n"), run("tab Steve //wand "));
    }

    @Test
    void commandsAreLoggedToTheLogFileWhenLogCommandsIsOn() throws IOException {
        start("general {", "B:logCommands=true", "S:logFile=commands.log", "}");
        run("chat Steve //pos1");
        // The log name resolves inside config/worldedit, and each line names the player, the world
        // and the command typed.
        assertTrue(Files.readString(new File(folder, "config/worldedit/commands.log").toPath())
                .contains("WorldEdit: Steve (in \"world\"): //pos1"));
    }

    @Test
    void aSavedSessionKeepsItsSelectionAndLoadsAgain() throws IOException {
        start();
        // x 3..5 and z 4..6 lie only in chunk 0, 0, which is what the saved session must bring
        // back.
        run("chat Steve //pos1", "chat Steve //pos2 5 70 6");
        assertEquals(List.of("[Steve] §dSaved the current session as a."), run("chat Steve //session save a"));
        run("chat Steve //pos1 40 70 40", "chat Steve //pos2 41 70 41");
        // After load the selection is the saved one again, so listchunks shows chunk 0, 0 rather
        // than the chunk 2, 2 of 40..41; a single slash works as well.
        assertEquals(List.of("[Steve] §dLoaded session a.", "[Steve] 0, 0 in region/r.0.0.mca"),
                run("chat Steve /session load a", "chat Steve //listchunks"));
        assertEquals(List.of("[Steve] §dNo session found for b."), run("chat Steve //session load b"));
    }

    @Test
    void swapTradesTheCurrentSessionForANamedOne() throws IOException {
        start();
        run("chat Steve //pos1", "chat Steve //pos2 5 70 6", "chat Steve //session save a", "chat Steve //pos1 40 70 40",
                "chat Steve //pos2 41 70 41");
        // Swap stores the 40..41 selection (chunk 2, 2) as a and takes a's old one (chunk 0, 0);
        // loading a afterwards yields chunk 2, 2, which shows the store happened.
        assertEquals(List.of("[Steve] §dSwapped the current session with a.", "[Steve] 0, 0 in region/r.0.0.mca",
                "[Steve] §dLoaded session a.", "[Steve] 2, 2 in region/r.0.0.mca"), run("chat Steve //session swap a",
                "chat Steve //listchunks", "chat Steve //session load a", "chat Steve //listchunks"));
    }

    @Test
    void deleteForgetsASession() throws IOException {
        start();
        // After delete, loading the same name fails, and deleting a name never saved reports it
        // missing rather than failing.
        assertEquals(List.of("[Steve] §dSaved the current session as a.", "[Steve] §dDeleted session a.",
                "[Steve] §dNo session found for a.", "[Steve] §dNo session found for b."),
                run("chat Steve //session save a", "chat Steve //session delete a", "chat Steve //session load a",
                        "chat Steve //session delete b"));
    }

    @Test
    void listPagesTheSortedSessionsAndSavesStopAtTheLimit() throws IOException {
        // Sessions outlive a test's server in this JVM: a player of this test's own.
        start();
        run("join Ann op");
        // Nine saves reach the limit that the s10 save below runs into.
        for (int i = 1; i <= 9; i++) {
            run("chat Ann //session save s" + i);
        }
        // Rows start at index 2: current and s1 to s7 fill page 1 (eight rows, indices 2..9),
        // index 10 is the next-page hint, and s8 and s9 open page 2.
        List<String> page = run("chat Ann //session list");
        assertEquals(List.of("[Ann] §7(Please wait... gathering session list.)",
                "[Ann] §e----- Available sessions (page 1/2) -----------", "[Ann] §6[L]§r §acurrent",
                "[Ann] §6[L]§r §2s1"), page.subList(0, 4));
        assertEquals("[Ann] §7Next page: //session list -p 2", page.get(10));
        assertEquals(List.of("[Ann] §6[L]§r §2s8", "[Ann] §6[L]§r §2s9"), run("chat Ann //session list -p 2").subList(2, 4));
        // At the limit a new name is refused, but saving over an existing name still works.
        assertEquals(List.of("[Ann] You have too many sessions. Delete one, or save over one you have.",
                "[Ann] §dSaved the current session as s9."), run("chat Ann //session save s10", "chat Ann //session save s9"));
        run("join Alex");
        // Listing sessions needs worldedit.session.list; once it is granted, the new player's list
        // fits on one page.
        assertEquals(List.of("[Alex] You are not permitted to do that. Are you in the right mode?"),
                run("chat Alex //session list"));
        assertEquals("[Alex] §e----- Available sessions (page 1/1) -----------",
                run("grant Alex worldedit.session.list", "chat Alex //session list").get(1));
    }

    @Test
    void undoAndRedoTheirOwnOrAnotherPlayersEdits() throws IOException {
        start();
        // A 2 by 2 patch at y 64 goes from grass to stone; undo must give back grass (2).
        run("chat Steve //pos1 20 64 20", "chat Steve //pos2 21 64 21", "chat Steve //replace grass stone");
        assertEquals(List.of("[Steve] Undid 1 edit."), run("chat Steve //undo"));
        assertEquals(2, block(20, 64, 20));
        assertEquals(List.of("[Steve] Redid 1 edit."), run("chat Steve //redo"));
        // The single redo is already done, so asking for 3 more finds nothing left.
        assertEquals(List.of("[Steve] Nothing left to redo."), run("chat Steve //redo 3"));
        run("join Alex", "grant Alex worldedit.history.undo");
        // worldedit.history.undo alone covers only the player's own history; naming another player
        // also needs .undo.other.
        assertEquals(List.of("[Alex] You are not permitted to do that. Are you in the right mode?"), run("chat Alex //undo 1 Steve"));
        run("grant Alex worldedit.history.undo.other");
        assertEquals(List.of("[Alex] Undid 1 edit."), run("chat Alex //undo 1 Steve"));
        // The op's redo put stone back, so this grass comes from the second player undoing the
        // op's edit.
        assertEquals(2, block(21, 64, 21));
    }

    @Test
    void undoAndRedoOfSeveralEditsEndOnTheLastReplayedEditsBlocks() throws IOException {
        start();
        // Three blocks go from stone to torch to glass; undo 2 must end on stone (1) and redo 2 on
        // glass (20), the last replayed edit's blocks rather than the torches.
        run("chat Steve //pos1 60 20 60", "chat Steve //pos2 62 20 60", "chat Steve //replace stone torch",
                "chat Steve //replace torch glass", "chat Steve //undo 2");
        assertEquals(List.of(1, 1), List.of(block(60, 20, 60), block(62, 20, 60)));
        run("chat Steve //redo 2");
        assertEquals(List.of(20, 20), List.of(block(60, 20, 60), block(62, 20, 60)));
    }

    @Test
    void undoOfAQueuedEditWaitsForItThenHoldsTheHistoryOverTicks() throws IOException {
        start();
        bigEdit();
        // Straight after bigEdit the edit is still queued, so undo is refused instead of waiting.
        assertEquals(List.of("[Steve] You have an edit still running. Wait for it to finish, or use //cancel."), run("chat Steve //undo"));
        run("tick 1000");
        assertEquals(List.of("[Steve] Undid 1 edit."), run("chat Steve //undo"));
        // The accepted undo itself runs over ticks and holds the history, so a regen in the
        // meantime is refused.
        assertEquals(List.of("[Steve] Someone is undoing or redoing your edits. Wait for them to finish."), run("chat Steve //regen"));
        run("tick 1000");
        // Once both have run, stone (1) is back at both ends of the area.
        assertEquals(List.of(1, 1), List.of(block(0, 1, 0), block(31, 60, 31)));
    }

    @Test
    void cancelInTheMiddleOfAnEditKeepsWhatWasWrittenUndoable() throws IOException {
        start();
        bigEdit();
        tickUntilStarted();
        // Cancelling after the first blocks are written leaves 0 1 0 as glass and 31 60 31 as
        // stone, and the undo then reverts only the written part.
        assertEquals(List.of("[Steve] Cancelled 1 edit."), run("chat Steve //cancel"));
        run("tick 1000");
        assertEquals(List.of(20, 1), List.of(block(0, 1, 0), block(31, 60, 31)));
        assertEquals(List.of("[Steve] Undid 1 edit."), run("chat Steve //undo", "tick 1000"));
        assertEquals(1, block(0, 1, 0));
    }

    @Test
    void theSchedulerWritesSmallEditsAtOnceAndLargeOnesOverTicks() throws IOException {
        start();
        bigEdit();
        // Right after the command nothing is written yet; the big edit waits for ticks.
        assertEquals(1, block(0, 1, 0));
        tickUntilStarted();
        // Writing starts at the low corner: 0 1 0 is glass while 31 60 31 is still stone.
        assertEquals(List.of(20, 1), List.of(block(0, 1, 0), block(31, 60, 31)));
        run("tick 1000");
        assertEquals(20, block(31, 60, 31));
        // With pos1 still at 0 0 0 this is a two-block edit, written at once with no tick in
        // between.
        run("chat Steve //pos2 0 1 0", "chat Steve //replace glass stone");
        assertEquals(1, block(0, 1, 0));
    }

    @Test
    void limitIsCappedByTheConfigUnlessUnrestricted() throws IOException {
        // maxChangeLimit 100 caps a player who holds only worldedit.limit, while the op may go
        // past it, and a bare //limit sets -1.
        start("limits {", "I:maxChangeLimit=100", "}");
        run("join Alex", "grant Alex worldedit.limit");
        assertEquals(List.of("[Alex] Your maximum allowable limit is 100."), run("chat Alex //limit 500"));
        assertEquals(List.of("[Alex] Block change limit set to 50."), run("chat Alex //limit 50"));
        assertEquals(List.of("[Steve] Block change limit set to 500."), run("chat Steve //limit 500"));
        assertEquals(List.of("[Steve] Block change limit set to -1."), run("chat Steve //limit"));
    }

    @Test
    void anEditPastTheLimitStopsWithItsMessage() throws IOException {
        start();
        // The 4 by 4 patch from 20 to 23 at y 64 holds up to 16 blocks to replace, more than the
        // limit of 10, so the replace stops with the limit message.
        run("join Alex op", "chat Alex //pos1 20 64 20", "chat Alex //pos2 23 64 23", "chat Alex //limit 10");
        assertEquals(List.of("[Alex] Max blocks changed in an operation reached (10)."), run("chat Alex //replace grass stone"));
    }

    @Test
    void numbersMayBeFormulasWithinTheirRange() throws IOException {
        start();
        run("join Alex op");
        // 2*(3+2) evaluates to 10; 0-5 evaluates to -5, below the minimum of -1, and the message
        // quotes the input as typed.
        assertEquals(List.of("[Alex] Block change limit set to 10."), run("chat Alex //limit 2*(3+2)"));
        assertEquals(List.of("[Alex] '0-5' must be at least -1."), run("chat Alex //limit 0-5"));
    }

    @Test
    void replaceTakesBlockListsLiquidsAndWeightedPatterns() throws IOException {
        start();
        run("chat Steve //pos1 20 60 20", "chat Steve //pos2 23 66 23", "setblock 21 65 21 minecraft:water");
        // #liquid matches only the one water block placed in the 4 by 7 by 4 box.
        assertEquals(List.of("[Steve] 1 block(s) have been replaced."), run("chat Steve //replace #liquid stone"));
        // Each grass or dirt block becomes glass or sand at random by weight, so the check below
        // accepts either id, 12 or 20; the stone from the first replace is left alone.
        assertEquals(List.of("[Steve] 64 block(s) have been replaced."), run("chat Steve //replace grass,dirt 50%glass,sand"));
        assertTrue(List.of(12, 20).contains(block(20, 64, 20)) && block(21, 65, 21) == 1);
    }

    /** A stone pillar three blocks high on the plain, in a 5x5 selection around it. */
    void pillar() throws IOException {
        start();
        run("setblock 22 65 22 minecraft:stone", "setblock 22 66 22 minecraft:stone", "setblock 22 67 22 minecraft:stone",
                "chat Steve //pos1 20 60 20", "chat Steve //pos2 24 70 24");
    }

    @Test
    void smoothLowersThePillarToTheNaturalTerrainAround() throws IOException {
        pillar();
        // -n keeps to natural blocks; four blocks change, and the column ends with stone (1) at 64
        // and air at 65.
        assertEquals(List.of("[Steve] Terrain's height map smoothed. 4 block(s) changed."), run("chat Steve //smooth -n"));
        assertEquals(List.of(1, 0), List.of(block(22, 64, 22), block(22, 65, 22)));
    }

    @Test
    void aValueFlagGivesSmoothTheMaskOfItsGround() throws IOException {
        pillar();
        // With -m given the value grass, smooth runs but changes nothing, so the flag's value is
        // taken as the mask.
        assertEquals(List.of("[Steve] Terrain's height map smoothed. 0 block(s) changed."), run("chat Steve //smooth -m grass"));
    }

    @Test
    void regenRebuildsTheSelectionOverTicksAndUndoTakesItBack() throws IOException {
        start();
        // Glass at 20 66 20 lies in the selection and glass at 24 66 24 outside it, both in chunk
        // 1, 1 (20 >> 4 = 24 >> 4 = 1), hence one chunk regenerated.
        run("setblock 20 66 20 minecraft:glass", "setblock 24 66 24 minecraft:glass", "chat Steve //pos1 20 60 20", "chat Steve //pos2 21 70 21");
        assertEquals(List.of(), run("chat Steve //regen"));
        // Regen prints nothing at once; its report comes from later ticks.
        assertEquals(List.of("[Steve] Region regenerated (1 chunks regenerated)."), run("tick 100"));
        // The inner glass is gone while the outer one stays, as regenerate keeps the blocks
        // outside the region.
        assertEquals(List.of(0, 20), List.of(block(20, 66, 20), block(24, 66, 24)));
        run("chat Steve //undo");
        assertEquals(20, block(20, 66, 20));
    }

    @Test
    void theProfileLineFollowsAnEditWhenProfileIsOn() throws IOException {
        start("general {", "B:profile=true", "}");
        run("chat Steve //pos1 20 64 20", "chat Steve //pos2 20 64 20");
        String line = run("chat Steve //replace grass stone").get(1);
        // Index 1 is the line after the replace's own message; the history part is optional in the
        // pattern.
        assertTrue(line.matches("\\[Steve] [0-9.]+s elapsed( \\(history: 1 changed; [0-9]+ blocks/sec\\))?\\."), line);
    }

    @Test
    void fillFillsTheAirAroundThePlayerWithinTheRadiusAndDepth() throws IOException {
        start("limits {", "I:maxRadius=5", "}");
        // Radius 6 is over the configured maximum of 5 and is refused before anything is filled.
        assertEquals(List.of("[Steve] Maximum radius (in configuration): 5"), run("chat Steve //fill stone 6"));
        // From 3 100 4, the 13 columns within radius 2, times the 3 layers from y 100 down to 98,
        // give 13 * 3 = 39 blocks.
        assertEquals(List.of("[Steve] 39 block(s) have been created."), run("move Steve 3 100 4", "chat Steve //fill stone 2 3"));
        // 5 100 4 is at the radius on the top layer and 3 98 6 on the bottom one, while 3 97 4
        // lies below the depth.
        assertEquals(List.of(1, 1, 0), List.of(block(5, 100, 4), block(3, 98, 6), block(3, 97, 4)));
    }

    @Test
    void butcherKillsMonstersAndTheKindsItsSwitchesName() throws IOException {
        start("limits {", "I:butcherDefaultRadius=5", "I:butcherMaxRadius=10", "}");
        // Each mob kind is summoned once within 5 blocks, plus a named zombie and one more zombie
        // 16 blocks off at z 20.
        run("move Steve 3 100 4", "summon zombie 3 100 4", "summon zombie 3 100 5 Bob", "summon pig 4 100 4",
                "summon wolf 4 100 5 tamed", "summon villager 2 100 4", "summon iron_golem 2 100 5", "summon bat 3 101 4",
                "summon zombie 3 100 20", "join Alex", "grant Alex worldedit.butcher");
        // worldedit.butcher alone does not allow the -a switch.
        assertEquals(List.of("[Alex] You are not permitted to use -a."), run("chat Alex //butcher -a"));
        // Each run kills one mob: the bare run the unnamed zombie, then the pig, the tamed wolf,
        // the villager, the golem and the bat, and -tl the named zombie.
        for (String flags : new String[] {"", " -a", " -p", " -n", " -g", " -b", " -tl"}) {
            assertEquals(List.of("[Steve] Killed 1 mob(s)."), run("chat Steve //butcher" + flags));
        }
        assertEquals(1, server.forgePlayer("Steve").field_70170_p.field_73007_j.size());
        // The radius 100 is capped at butcherMaxRadius 10, so the one mob left, 16 blocks away,
        // survives.
        assertEquals(List.of("[Steve] Killed 0 mob(s)."), run("chat Steve //butcher 100"));
    }

    @Test
    void upAndCeilPutGlassUnderThePlayerUnlessAsked() throws IOException {
        start();
        // From y 100, up 5 lifts the player to 105 and puts glass (20) at 104.
        assertEquals(List.of("[Steve] You went up 5 blocks."), run("move Steve 3 100 4", "chat Steve //up 5"));
        run("chat Steve //up -f 5", "setblock 3 120 4 minecraft:stone");
        // -f skipped the glass at 109; ceil 1 finds the stone at 120 and, with one block of
        // clearance, stands the player at 117 on glass at 116.
        assertEquals(List.of("[Steve] You went up to the ceiling."), run("chat Steve //ceil 1"));
        assertEquals(List.of(20, 0, 20), List.of(block(3, 104, 4), block(3, 109, 4), block(3, 116, 4)));
        assertEquals(117.0, server.forgePlayer("Steve").field_70163_u);
        // Up 5 from 117 would pass the stone at 120, so it is refused.
        assertEquals(List.of("[Steve] You would hit something above you."), run("chat Steve //up 5"));
    }

    @Test
    void copyAndPasteMoveTheSelectionWithThePlayer() throws IOException {
        start();
        assertEquals(List.of("[Steve] Your clipboard is empty. Use //copy first."), run("chat Steve //paste"));
        run("move Steve 3 100 4", "setblock 3 101 4 minecraft:stone", "setblock 4 102 4 minecraft:dirt",
                "chat Steve //pos1 3 101 4", "chat Steve //pos2 4 102 4");
        // 3 101 4 to 4 102 4 is 2 * 2 * 1 = 4 blocks, two of them air.
        assertEquals(List.of("[Steve] 4 block(s) copied."), run("chat Steve //copy"));
        // The paste is placed relative to the player: moving 10 in x shifts it 10 in x, and only
        // the stone and dirt count as changed.
        assertEquals(List.of("[Steve] The clipboard has been pasted at (13, 100, 4) (2 block(s) changed)."),
                run("move Steve 13 100 4", "chat Steve //paste"));
        assertEquals(List.of(1, 3), List.of(block(13, 101, 4), block(14, 102, 4)));
    }

    @Test
    void biomeListAndSetBiomeOverTheSelectedColumns() throws IOException {
        start();
        assertEquals(List.of("[Steve] Biomes (page 1/1):", "[Steve]  Ocean"), run("chat Steve //biomelist").subList(0, 2));
        run("chat Steve //pos1 0 64 0", "chat Steve //pos2 1 64 2");
        // x 0..1 by z 0..2 is 6 columns; extreme_hills finds Extreme Hills because findBiomeByName
        // drops case, spaces and underscores.
        assertEquals(List.of("[Steve] The biome of 6 columns is now Extreme Hills."), run("chat Steve //setbiome extreme_hills"));
        byte[] biomes = server.forgePlayer("Steve").field_70170_p.func_72964_e(0, 0).func_76605_m();
        // The chunk's biome array is indexed z << 4 | x: 2 << 4 | 1 is x 1, z 2, inside (3); 0 is
        // x 0, z 0, inside; 3 << 4 is x 0, z 3, outside and still 1.
        assertEquals(List.of(3, 3, 1), List.of((int) biomes[2 << 4 | 1], (int) biomes[0], (int) biomes[3 << 4]));
        assertEquals(List.of("[Steve] Can't recognize biome type 'Nowhere' -- use //biomelist to list available types"),
                run("chat Steve //setbiome Nowhere"));
    }

    @Test
    void forestGenPlantsTreesOfTheTypeOnGrass() throws IOException {
        start();
        // An unknown tree type is answered with the list of accepted ones.
        assertEquals(List.of("[Steve] Can't recognize tree type 'nope' -- choose from: [TREE, BIG_TREE, BIRCH, REDWOOD, JUNGLE]"),
                run("chat Steve //forestgen 1 nope"));
        // One grass block under the player leaves a single place to plant, so one tree grows.
        assertEquals(List.of("[Steve] 1 tree(s) created."),
                run("move Steve 3 100 4", "setblock 3 99 4 minecraft:grass", "chat Steve //forestgen 1 birch 100"));
        // The trunk at 3 100 4 is a log (17) with data 2, and there are leaves (18) at 5 103 4.
        assertEquals(List.of(17, 18, 2), List.of(block(3, 100, 4), block(5, 103, 4),
                server.forgePlayer("Steve").field_70170_p.func_72805_g(3, 100, 4)));
    }

    /** Ticks until the mod reports, for edits that wait for a background thread. */
    List<String> tickUntilReported() throws InterruptedException {
        out.clear();
        // Sleeps 10 ms before each tick to give the background thread time; after 500 rounds it
        // returns whatever was printed, which may be nothing.
        for (int i = 0; i < 500 && out.isEmpty(); i++) {
            Thread.sleep(10);
            server.console("tick 1");
        }
        return new ArrayList<>(out);
    }

    @Test
    void restoreBringsBackTheSelectionFromTheBackupAndUndoTakesItBack() throws Exception {
        start();
        // Stone at 3 64 4 lies inside the later selection and stone at 7 64 4 outside it; the
        // backup saves both before they turn to glass.
        run("setblock 3 64 4 minecraft:stone", "setblock 7 64 4 minecraft:stone");
        assertEquals(List.of("[CONSOLE] Backup saved: backups/2024-01-01-00-00-00.zip"), run("backup 2024-01-01-00-00-00"));
        run("setblock 3 64 4 minecraft:glass", "setblock 7 64 4 minecraft:glass", "chat Steve //pos1 0 60 0", "chat Steve //pos2 5 66 5");
        // Restore reads the chunks on a background thread, so its report comes only from later
        // ticks.
        run("chat Steve //restore");
        assertEquals(List.of("[Steve] Restored the selection from snapshot 2024-01-01-00-00-00.zip."), tickUntilReported());
        // Only the inner block is back to stone (1); the outer one stays glass (20) because only
        // positions in the region are set.
        assertEquals(List.of(1, 20), List.of(block(3, 64, 4), block(7, 64, 4)));
        run("chat Steve //undo");
        assertEquals(20, block(3, 64, 4));
        // An unknown snapshot name is refused at once, without ticks.
        assertEquals(List.of("[Steve] There is no snapshot named 'nope' of this world."), run("chat Steve //restore nope"));
        // 600 >> 4 = 37, so the selection lies in chunk 37, 37, which the backup does not hold;
        // the restore then reports that it found none of the chunks.
        run("chat Steve //pos1 600 60 600", "chat Steve //pos2 600 60 600", "chat Steve //restore");
        assertEquals(List.of("[Steve] Snapshot 2024-01-01-00-00-00.zip holds none of the selection's chunks."), tickUntilReported());
    }

    @Test
    void snapshotCommandsChooseAmongTheBackups() throws IOException {
        start();
        assertEquals(List.of("[Steve] No snapshots of this world were found."), run("chat Steve //snapshot list"));
        run("backup 2024-01-01-00-00-00", "backup 2024-02-01-00-00-00", "backup 2024-03-01-00-00-00");
        // Backups are listed newest first, the order getSnapshots sorts them in, and numbered from
        // 1.
        assertEquals(List.of("[Steve] §e----- Snapshots of world (page 1/1) -----------", "[Steve] 1. 2024-03-01-00-00-00.zip",
                "[Steve] 2. 2024-02-01-00-00-00.zip", "[Steve] 3. 2024-01-01-00-00-00.zip"), run("chat Steve //snapshot list"));
        // use takes a file name, while sel takes a number from the list, so 2 is the second
        // newest.
        assertEquals(List.of("[Steve] Snapshot set to: 2024-01-01-00-00-00.zip"), run("chat Steve /snapshot use 2024-01-01-00-00-00.zip"));
        assertEquals(List.of("[Steve] Snapshot set to: 2024-02-01-00-00-00.zip"), run("chat Steve //snapshot sel 2"));
        // before picks the newest backup earlier than the time, and after picks the oldest one
        // later than it; one second past the middle backup gives the newest.
        assertEquals(List.of("[Steve] Snapshot set to: 2024-02-01-00-00-00.zip"), run("chat Steve //snapshot before 2024-03-01"));
        assertEquals(List.of("[Steve] Snapshot set to: 2024-03-01-00-00-00.zip"), run("chat Steve //snapshot after 2024-02-01T00:00:01"));
        // A time equal to the oldest backup's finds nothing before it, so before excludes an equal
        // time.
        assertEquals(List.of("[Steve] Couldn't find a snapshot before 2024-01-01T00:00."), run("chat Steve //snapshot before 2024-01-01"));
        // An empty snapshotsDir in the reloaded config turns the snapshot commands off.
        Files.write(new File(folder, "config/worldedit/worldedit.cfg").toPath(), List.of("files {", "S:snapshotsDir=", "}"));
        run("chat Steve /worldedit reload");
        assertEquals(List.of("[Steve] Snapshots are off: snapshotsDir is empty in the configuration."), run("chat Steve //snapshot list"));
    }

    @Test
    void schematicSaveAndLoadCarryTheClipboardToAPasteElsewhere() throws Exception {
        start();
        run("setblock 3 64 4 minecraft:glass", "setblock 4 65 5 minecraft:log 2", "chat Steve //pos1 3 64 4", "chat Steve //pos2 4 65 5",
                "chat Steve //copy");
        assertEquals(List.of("[Steve] hut saved."), run("chat Steve //schematic save hut"));
        // Copying the one block at the player replaces the clipboard, so the later paste can only
        // come from the loaded file.
        run("chat Steve //pos1", "chat Steve //copy");
        assertEquals(List.of("[Steve] hut loaded. Paste it with //paste"), run("chat Steve //schematic load hut"));
        // The blocks were 6 and 5 below the player at 3 70 4 when copied, so pasting from 23 70 24
        // puts them at 23 64 24 and 24 65 25.
        run("move Steve 23 70 24", "chat Steve //paste");
        assertEquals(List.of(20, 17), List.of(block(23, 64, 24), block(24, 65, 25)));
        assertEquals(List.of("[Steve] Filename 'a*b' invalid: Use only letters, digits and _ . / -"), run("chat Steve //schematic save a*b"));
        // ../ climbs out of the folder by name and is refused.
        assertEquals(List.of("[Steve] File '../hut' resolution error: The path leads out of the schematic folder."),
                run("chat Steve //schematic load ../hut"));
        // The link inside the schematics folder points at the game folder above it, so out/hut
        // would be written outside; it is refused as well.
        Files.createSymbolicLink(new File(folder, "config/worldedit/schematics/out").toPath(), folder.toPath());
        assertEquals(List.of("[Steve] File 'out/hut' resolution error: The path leads out of the schematic folder."),
                run("chat Steve //schematic save out/hut"));
    }

    @Test
    void superPickaxeBreaksOneBlockACubeOrConnectedBlocks() throws IOException {
        start("tools {", "B:superPickaxeManyDropItems=false", "}");
        // single breaks 0 99 0; area 1 breaks the 3-wide cube around 1 99 0, reaching 2 100 0;
        // recur 5 breaks 4 99 0 and the dirt joined to it, 5 99 0, but not 7 99 0 past the gap.
        run("give Steve minecraft:diamond_pickaxe", "setblock 0 99 0 minecraft:dirt", "setblock 1 99 0 minecraft:dirt",
                "setblock 2 100 0 minecraft:dirt", "setblock 4 99 0 minecraft:dirt", "setblock 5 99 0 minecraft:dirt",
                "setblock 7 99 0 minecraft:dirt", "chat Steve //sp single", "click-block Steve left 0 99 0",
                "chat Steve //sp area 1", "click-block Steve left 1 99 0", "chat Steve //sp recur 5", "click-block Steve left 4 99 0");
        assertEquals(List.of(0, 0, 0, 0, 0, 3), List.of(block(0, 99, 0), block(1, 99, 0), block(2, 100, 0), block(4, 99, 0),
                block(5, 99, 0), block(7, 99, 0)));
        // With superPickaxeManyDropItems off, the area and recursive breaks drop nothing, so the
        // one item in the world comes from the single break.
        assertEquals(1, server.forgePlayer("Steve").field_70170_p.field_72996_f.stream().filter(e -> e instanceof EntityItem).count());
        // Range 6 is over the maximum of 5.
        assertEquals(List.of("[Steve] Maximum range: 5"), run("chat Steve //sp recur 6"));
    }

    @Test
    void floodFillFillsConnectedBlocksOfTheClickedType() throws IOException {
        start();
        // Binding is refused on a block and on the wand's item and succeeds on the third try; a
        // right click at 0 99 0 then turns the connected dirt within 3 into sand.
        assertEquals(List.of("[Steve] Can't bind tool to minecraft:dirt: Blocks can't be used",
                "[Steve] Can't bind tool to minecraft:wooden_axe: Already used for a wand", "[Steve] Block flood fill tool bound to hand."),
                run("give Steve minecraft:dirt", "give Steve minecraft:wooden_axe", "setblock 0 99 0 minecraft:dirt",
                        "setblock 1 99 0 minecraft:dirt", "setblock 3 99 0 minecraft:dirt", "chat Steve /floodfill sand 3", "hold Steve 1",
                        "chat Steve /floodfill sand 3", "hold Steve 2", "chat Steve /floodfill sand 3", "click-block Steve right 0 99 0"));
        // 0 99 0 and 1 99 0 touch and become sand (12); 3 99 0, past the gap at 2, stays dirt (3).
        assertEquals(List.of(12, 12, 3), List.of(block(0, 99, 0), block(1, 99, 0), block(3, 99, 0)));
    }

    @Test
    void smoothBrushLowersThePillarLookedAtAndUndoTakesItBack() throws IOException {
        pillar();
        // Radius 7 exceeds the configured 6 and is refused; smooth -n 2 1 then binds, and use from
        // 18.5 65 22.5, facing the pillar at x 22, smooths it.
        assertEquals(List.of("[Steve] Maximum brush radius (in configuration): 6",
                "[Steve] Smooth brush (2 x 1x, using natural blocks only) bound to hand."), run("move Steve 18.5 65 22.5",
                "look Steve -90 0", "chat Steve /brush smooth 7", "chat Steve /brush smooth -n 2 1", "use Steve"));
        assertEquals(List.of(1, 0), List.of(block(22, 64, 22), block(22, 65, 22)));
        assertEquals(List.of("[Steve] Undid 1 edit."), run("chat Steve //undo"));
        // Undo brings back even the pillar's top block at 67.
        assertEquals(1, block(22, 67, 22));
    }

    @Test
    void navigationWandPassesThroughWallsAndJumpsWithItsPermissions() throws IOException {
        start();
        EntityPlayerMP steve = server.forgePlayer("Steve");
        // Use while facing the stone at 2 101 0 passes through it, and the asserted position
        // becomes 3.5, 100.
        run("chat Steve //wand -n", "move Steve 0.5 100 0.5", "look Steve -90 0", "setblock 2 101 0 minecraft:stone", "use Steve");
        assertEquals(List.of(3.5, 100.0), List.of(steve.field_70165_t, steve.field_70163_u));
        // Looking straight down, a left click jumps to the ground below, here at 73.
        assertEquals(List.of("[Steve] Poof!"), run("look Steve 0 90", "click-block Steve left 0 0 0"));
        assertEquals(73.0, steve.field_70163_u);
        // Without worldedit.navigation.jumpto.tool the same click leaves the player at 100.
        run("revoke Steve worldedit.navigation.jumpto.tool", "move Steve 3.5 100 0.5", "click-block Steve left 0 0 0");
        assertEquals(100.0, steve.field_70163_u);
    }
}
