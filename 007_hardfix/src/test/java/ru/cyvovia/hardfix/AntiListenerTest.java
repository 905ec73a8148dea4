/*
 * Tests the join checks on game mode and flight, plus the changepassword command, using a
 * StandInServer. Join flags such as creative, op and flying set the player's state as they join.
 * Each test then reads the player objects and the captured output lines.
 */
package ru.cyvovia.hardfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class AntiListenerTest {
	@TempDir
	File folder;
	List<String> out = new ArrayList<>();
	StandInServer server;

	@BeforeEach
	void start() {
		server = new StandInServer(folder, out::add);
		server.loadPlugin(new File("target/classes"));
	}

	@Test
	void putsAJoiningPlayerWithoutCreativePermissionInSurvival() {
		server.console("join Steve creative");
		// Joining as op is expected to keep creative mode, with no red message for Alex.
		server.console("join Alex op creative");
		assertEquals(GameMode.SURVIVAL, server.getPlayer("Steve").getGameMode());
		assertTrue(out.contains("[Steve] §cУ вас нет доступа к этому режиму игры, режим изменён на выживание."));
		assertEquals(GameMode.CREATIVE, server.getPlayer("Alex").getGameMode());
		assertFalse(out.stream().anyMatch(line -> line.startsWith("[Alex] §c")));
	}

	@Test
	void takesFlightFromAJoiningPlayerWithoutFlyPermission() {
		// The grant comes before the join because the flight check runs when the player joins.
		server.console("grant Alex antifreegm.fly");
		server.console("join Steve flying");
		server.console("join Alex flying");
		Player steve = server.getPlayer("Steve");
		// Both isFlying and getAllowFlight must be cleared, not just the current flight.
		assertFalse(steve.isFlying() || steve.getAllowFlight());
		assertTrue(out.contains("[Steve] §cУ вас нет доступа к полёту, полёт отключён."));
		assertTrue(server.getPlayer("Alex").isFlying());
	}

	@Test
	void changepasswordTellsAPlayerTheStepsAndTheConsoleNothing() {
		server.console("join Steve");
		out.clear();
		server.console("chat Steve /changepassword");
		server.console("/changepassword");
		// The six lines cover both calls, and index 3 is the usage line naming the old and new
		// password arguments.
		assertEquals(6, out.size());
		assertEquals("[Steve] §6/changepassword [СтарыйПароль] [Новый]", out.get(3));
	}
}
