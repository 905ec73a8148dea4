/*
 * Tests the dailybonus placeholder expansion as PlaceholderAPI loads it from its expansions
 * folder. Before each test, claims() writes DailyBonus data keyed by player UUID, with last-claim
 * in epoch milliseconds and a days count. start() then builds the server, optionally loads
 * DailyBonus, copies the built expansion jar in, loads PlaceholderAPI and joins two players.
 * papi() runs /papi from the console and takes the last printed line as the result.
 */
package me.briberia.papi.expansion.dailybonus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import me.briberia.dailybonus.DailyBonus;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import standin.StandInServer;

class DailyBonusExpansionTest {
	@TempDir
	Path folder;
	List<String> out = new ArrayList<>();
	StandInServer server;

	// Alex claimed 90 minutes ago, 3 days in all; Notch claimed on 1 January 2025, 7 days in all.
	@BeforeEach
	void claims() throws IOException {
		// Epoch milliseconds for local noon of that day in the system zone, the same form as the
		// last-claim values written below.
		long notch = LocalDateTime.of(2025, 1, 1, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		Files.createDirectories(folder.resolve("plugins/DailyBonus"));
		// 90 * 60_000 ms puts the first claim 90 minutes before the moment the setup runs.
		Files.writeString(folder.resolve("plugins/DailyBonus/data.yml"),
				"36532b5e-c442-3dbb-a24c-c7e55d0f979a:\n  last-claim: " + (System.currentTimeMillis() - 90 * 60_000) + "\n  days: 3\n"
						+ "b50ad385-829d-3141-a216-7e7d7539ba7f:\n  last-claim: " + notch + "\n  days: 7\n");
	}

	// The expansion's jar in the placeholder plugin's expansions folder, as the build ships it.
	void start(boolean dailyBonus) throws IOException, URISyntaxException {
		server = new StandInServer(folder.toFile(), out::add);
		if (dailyBonus)
			server.loadPlugin(new File(DailyBonus.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		Path expansions = Files.createDirectories(folder.resolve("plugins/PlaceholderAPI/expansions"));
		// The relative path needs the packaged jar under target. Files.copy fails if the target
		// exists, so start is called at most once per test.
		Files.copy(Path.of("target/dailybonus-expansion-1.0.jar"), expansions.resolve("dailybonus-expansion-1.0.jar"));
		server.loadPlugin(new File(PlaceholderAPIPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		server.console("join Alex");
		server.console("join Notch");
	}

	String papi(String args) {
		server.console("/papi " + args);
		// The result is read as the last line, so the command must print it after everything else.
		return out.get(out.size() - 1);
	}

	@Test
	void registersOnlyWhileDailyBonusIsLoaded() throws Exception {
		start(false);
		assertTrue(out.contains("[WARNING] [PlaceholderAPI] Expansion dailybonus cannot register"));
		// With no registered expansion, the placeholder comes back unreplaced.
		assertEquals("[CONSOLE] %dailybonus_days%", papi("Alex %dailybonus_days%"));
	}

	@Test
	void delayIsTheRemainingTimeWhileADayTimerRunsElseTheClaimMessage() throws Exception {
		start(true);
		// A 24-hour timer minus the 1:30 already gone leaves 22:30, less the seconds since setup,
		// which reads 22:29:ss. Only that prefix is compared because the seconds drift.
		assertTrue(papi("Alex %dailybonus_delay%").startsWith("[CONSOLE] 22:29:"));
		// The second player's claim is long past, so no timer runs and the default message is
		// expected.
		assertEquals("[CONSOLE] Claim your bonus now!", papi("Notch %dailybonus_delay%"));
	}

	@Test
	void delayWithoutADayTimerIsThePlaceholderStringWhenTheConfigHasOne() throws Exception {
		// Written before start so the plugin finds it when it loads.
		Files.writeString(folder.resolve("plugins/DailyBonus/config.yml"), "placeholder: Bonus ready\n");
		start(true);
		assertEquals("[CONSOLE] Bonus ready", papi("Notch %dailybonus_delay%"));
	}

	@Test
	void lastDayIsTheDateOfTheLastClaim() throws Exception {
		start(true);
		// The claim time is expected formatted as day.month.year.
		assertEquals("[CONSOLE] 01.01.2025", papi("Notch %dailybonus_last_day%"));
	}

	@Test
	void anIdentifierContainingDaysIsTheDaysClaimed() throws Exception {
		start(true);
		// Both identifiers contain days, so both resolve to the stored 3.
		assertEquals("[CONSOLE] 3 3", papi("Alex %dailybonus_days% %dailybonus_total_days%"));
	}

	@Test
	void anyOtherIdentifierOrNoPlayerIsEmpty() throws Exception {
		start(true);
		assertEquals("[CONSOLE] []", papi("Alex [%dailybonus_bonus%]"));
		// A name with no joined player also gives an empty result.
		assertEquals("[CONSOLE] []", papi("Nobody [%dailybonus_days%]"));
	}
}
