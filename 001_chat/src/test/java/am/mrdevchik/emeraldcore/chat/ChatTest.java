/*
 * Tests the chat plugin end to end through console lines, checking the lines each player receives.
 * Before each test, start() writes a PermissionsEx file that gives Steve an admin prefix and a
 * suffix, loads both plugins and joins three players. The out list captures every sent line in
 * order, each beginning with "[name] " for its receiver, which to() filters on.
 */
package am.mrdevchik.emeraldcore.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.tehkode.permissions.bukkit.PermissionsEx;
import standin.StandInServer;

class ChatTest {
	/**
	 * The local format expected for Steve: the group prefix '&c[Admin] ' and user suffix ' &e*'
	 * from permissions.yml, with & turned into §, around his name.
	 */
	static final String LOCAL = "§7[L] §r§c[Admin] Steve §e*§7: §f";

	@TempDir
	File folder;
	List<String> out = new ArrayList<>();
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		File pex = new File(folder, "plugins/PermissionsEx");
		pex.mkdirs();
		Files.writeString(new File(pex, "permissions.yml").toPath(),
				"groups: {admin: {prefix: '&c[Admin] '}}\nusers: {Steve: {group: [admin], suffix: ' &e*'}}\n");
		server = new StandInServer(folder, out::add);
		// PermissionsEx is loaded from wherever its class was loaded from, and before the plugin
		// under test in target/classes.
		server.loadPlugin(new File(PermissionsEx.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		server.loadPlugin(new File("target/classes"));
		server.console("join Steve");
		server.console("join Alex");
		server.console("join Bob");
		// Join output is dropped so each test's indices count from its own commands.
		out.clear();
	}

	List<String> to(String name) {
		return out.stream().filter(line -> line.startsWith("[" + name + "] ")).toList();
	}

	@Test
	void chatShowsTheHelpAndRefusesASubCommandWithoutItsPermission() {
		server.console("/chat");
		server.console("/chat what");
		// the help block twice, and no usage line
		assertEquals("[CONSOLE] §6§l| §7Очистить чат - §6/chat clear", out.get(4));
		assertEquals(out.subList(0, 6), out.subList(6, 12));
		server.console("chat Steve /chat clear");
		// Steve holds no chat.command.clear, so he gets only the refusal.
		assertEquals(List.of("[Steve] §4§l|| §cУ вас недостаточно прав!"), out.subList(12, out.size()));
	}

	@Test
	void clearSendsFortyBlankLinesToEveryoneThenNamesWhoCleared() {
		server.console("grant Alex chat.command.clear");
		server.console("chat Alex /chat clear");
		// Forty blank lines plus the notice make 41, with the notice at index 40.
		assertEquals(41, to("Steve").size());
		assertEquals("[Steve] §6§l| §7Игрок §6Alex §7успешно очистил чат", to("Steve").get(40));
	}

	@Test
	void toggleTurnsTheChatOffForPlayersWithoutBypassAndOnAgain() {
		server.console("/chat toggle");
		server.console("chat Steve hello");
		// Steve's refusal comes between two blank lines, and nobody else receives "hello".
		assertEquals(List.of("[CONSOLE] §6§l| §7Чат был §cвыключен", "[Steve] ", "[Steve] §4§l| §cВозможность отправки сообщений в чат, временно отключена администратором.", "[Steve] "), out);
		server.console("/chat toggle");
		server.console("chat Steve hello");
		assertTrue(to("Alex").contains("[Alex] " + LOCAL + "hello"));
	}

	@Test
	void aSecondMessageWithinThreeSecondsIsDropped() {
		server.console("chat Steve one");
		out.clear();
		server.console("chat Steve two");
		assertTrue(out.get(1).startsWith("[Steve] §4§l| §cПожалуйста, подождите §6"));
		// A blank line, the wait notice and one more line: the second message itself goes to
		// nobody.
		assertEquals(3, out.size());
	}

	@Test
	void localChatReachesAPlayerNearbyWithThePrefixAndSuffix() {
		server.console("move Alex 0 64 99");
		server.console("chat Steve hi");
		assertEquals(List.of("[Alex] " + LOCAL + "hi"), to("Alex"));
	}

	@Test
	void aPlayerExactlyAtTheRadiusOrInAnotherWorldIsOutOfReach() {
		// Alex is 100 blocks from the origin (60² + 80² = 100²), which the test name calls exactly
		// the radius.
		server.console("move Alex 60 64 80");
		server.console("move Bob 0 64 0 world_nether");
		server.console("chat Steve hi");
		// The sender still sees his own message.
		assertEquals(List.of("[Steve] " + LOCAL + "hi"), to("Steve"));
		assertEquals(List.of(), to("Alex"));
		assertEquals(List.of(), to("Bob"));
	}

	@Test
	void anExclamationMarkSendsTheMessageToEveryoneInTheGlobalFormat() {
		server.console("move Alex 0 64 0 world_nether");
		server.console("chat Steve !all of you");
		// The '!' is removed and "[L]" in grey becomes "[G]" in gold, reaching a player in another
		// world.
		assertEquals(List.of("[Alex] §6[G] §r§c[Admin] Steve §e*§7: §fall of you"), to("Alex"));
	}

	@Test
	void withoutGlobalChatAnExclamationMarkIsLocalChat() throws Exception {
		// The config is read at enable: a second start in the same folder reads this one.
		Files.writeString(new File(folder, "plugins/Chat/config.yml").toPath(), "use-global-chat: false\n");
		start();
		server.console("move Alex 0 64 0 world_nether");
		server.console("chat Steve !all of you");
		assertEquals(List.of(), to("Alex"));
		// Bob gets the text with its '!' kept, and Alex in the nether gets nothing.
		assertEquals(List.of("[Bob] " + LOCAL + "!all of you"), to("Bob"));
	}

	@Test
	void colourCodesApplyOnlyAsThePermissionsAllow() {
		server.console("grant Steve chat.color");
		server.console("chat Steve &aGreen &lbold");
		// chat.color alone turns &a into §a but leaves &l as text.
		assertEquals(List.of("[Alex] " + LOCAL + "§aGreen &lbold"), to("Alex"));
	}

	@Test
	void noQuitMessageIsBroadcast() {
		server.console("quit Steve");
		assertFalse(out.stream().anyMatch(line -> line.contains("left the game")));
	}
}
