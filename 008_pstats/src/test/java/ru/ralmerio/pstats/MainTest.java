/*
 * Tests the stats window plugin on a StandInServer. start() loads the plugin, and window() clears
 * the output, prints a player's open window and returns a copy of those lines. openAsSteve()
 * grants pstats.use before the join, then opens /pstats once. The tests compare the window line by
 * line, read the written config file, and send raw clicks to check that nothing can be moved out
 * of the window.
 */
package ru.ralmerio.pstats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class MainTest {
	@TempDir
	File folder;
	List<String> out = new ArrayList<>();
	StandInServer server;

	void start() {
		server = new StandInServer(folder, out::add);
		server.loadPlugin(new File("target/classes"));
	}

	// The player's open window as the window line prints it.
	List<String> window(String name) {
		out.clear();
		server.console("window " + name);
		// A copy, because later calls clear out.
		return new ArrayList<>(out);
	}

	void openAsSteve() {
		start();
		server.console("grant Steve pstats.use");
		server.console("join Steve");
		server.console("chat Steve /pstats");
	}

	@Test
	void firstStartWritesEveryLabelAndKeepsThoseSet() throws IOException {
		// Only Header is set before the first start, so the plugin must add the other labels while
		// keeping that value.
		File config = new File(folder, "plugins/PlayerStats/config.yml");
		config.getParentFile().mkdirs();
		Files.writeString(config.toPath(), "Header: '&9Stats of %player%'\n");
		start();
		String text = Files.readString(config.toPath());
		// The preset Header stays first and the missing labels follow it, 12 lines in all.
		assertTrue(text.startsWith("Header: '&9Stats of %player%'\nSkullName: '&eСтастистика игрока &a%player%'\nNickname:"));
		assertEquals(12, text.lines().count());
		assertTrue(text.endsWith("DaysPlayed: '&c> Проведено дней на сервере: &7'\n"));
	}

	@Test
	void pstatsOpensTheHeadWithTheStatsForAPlayerWithPermissionOnly() {
		openAsSteve();
		// 1800000 ticks at 20 per second are 90000 s, which makes 25 hours and 1 whole day, as the
		// lines below expect.
		server.console("stat Steve PLAY_ONE_TICK 1800000");
		server.console("stat Steve DEATHS 3");
		// A second /pstats reads the stats set after the first opening.
		server.console("chat Steve /pstats");
		// The window has the title, the head at slot 0, then ten lore lines, 12 lines in all.
		assertEquals(List.of("[CONSOLE] Steve's window: §cСтатистика", "[CONSOLE] 0: SKULL_ITEM x1 §eСтастистика игрока §aSteve",
				"[CONSOLE]   §c> Ник: §7Steve", "[CONSOLE]   §c> Голод: §720", "[CONSOLE]   §c> Жизни: §720.0",
				"[CONSOLE]   §c> Количество убийств: §70", "[CONSOLE]   §c> Количество убийств мобов: §70",
				"[CONSOLE]   §c> Количество смертей: §73", "[CONSOLE]   §c> Нанесено урона: §70",
				"[CONSOLE]   §c> Получено урона: §70", "[CONSOLE]   §c> Проведено часов на сервере: §725",
				"[CONSOLE]   §c> Проведено дней на сервере: §71"), window("Steve"));
		server.console("join Alex");
		out.clear();
		server.console("chat Alex /pstats");
		server.console("/pstats");
		server.console("window Alex");
		// Neither Alex without the permission nor the console gets a window or any message.
		assertEquals(List.of("[CONSOLE] Alex has no open window"), out);
	}

	@Test
	void aClickOnTheHeadIsCancelledAndReopensTheWindowWithTheStatsReadAgain() {
		openAsSteve();
		server.console("stat Steve MOB_KILLS 7");
		out.clear();
		server.console("click Steve -999");
		server.console("click Steve 0");
		assertEquals(List.of(), out);
		// Index 6 is the mob-kills line (title, head, nick, hunger, health, kills, mob kills), now
		// showing the updated 7.
		assertEquals("[CONSOLE]   §c> Количество убийств мобов: §77", window("Steve").get(6));
		// The head must not land in his hotbar after the click.
		assertNull(server.getPlayer("Steve").getInventory().getItem(0));
		// a click in his own inventory below the window is cancelled too: the diamond stays in his hotbar
		server.console("give Steve diamond");
		server.console("click Steve 36");
		// Still 12 lines: the window stays open with just the head.
		assertEquals(12, window("Steve").size());
		assertEquals(1, server.getPlayer("Steve").getInventory().getItem(0).getAmount());
	}

	@Test
	void playerstatsSendsTheThreeInfoLines() {
		start();
		server.console("join Steve");
		out.clear();
		server.console("chat Steve /playerstats");
		// The player gets three lines.
		assertEquals(List.of("[Steve] §9     PlayerStats     ", "[Steve] §e/pstats - для просмотра статистики", "[Steve] §9Автор: vk.com/example_author"), out);
		out.clear();
		server.console("/playerstats");
		// The console gets the same lines, with the author line at index 2.
		assertEquals("[CONSOLE] §9Автор: vk.com/example_author", out.get(2));
	}
}
