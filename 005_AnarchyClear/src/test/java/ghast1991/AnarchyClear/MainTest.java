/*
 * Tests the drop-clearing plugin through console commands on a StandInServer. The setup loads the
 * plugin and runs one tick before each test. CLEARED is the console broadcast prefix, with the
 * removed count appended, and dropped() counts the entities in the first world.
 */
package ghast1991.AnarchyClear;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class MainTest {
	static final String CLEARED = "[CONSOLE] §6Очистка §8>> §fБыла проведена очистка.Удалено: §6§l";

	@TempDir
	File folder;
	List<String> out = new ArrayList<>();
	StandInServer server;

	@BeforeEach
	void start() {
		server = new StandInServer(folder, out::add);
		server.loadPlugin(new File("target/classes"));
		// This first tick is when the start-of-run clear runs, reporting 0.
		server.console("tick 1");
	}

	int dropped() {
		return server.getWorlds().get(0).getEntities().size();
	}

	@Test
	void clearsAllDroppedItemsAtTheStartAndEveryMinute() {
		// 1 + 1000 + 200 = 1201 ticks pass the 1200-tick mark once, so exactly two broadcasts are
		// expected. The two drops are two entities, and the 5 stone counts once, which gives 2.
		server.console("tick 1000");
		server.console("drop stone 5 0 64 0");
		server.console("drop dirt 1 3 64 0");
		server.console("tick 200");
		assertEquals(List.of(CLEARED + 0, CLEARED + 2), out.stream().filter(line -> line.startsWith("[CONSOLE]")).toList());
	}

	@Test
	void removesAnItemFourHundredTicksAfterItSpawns() {
		server.console("drop stone 1 0 64 0");
		// Removal must land exactly on the 400th tick: one item is still there after 399 ticks and
		// gone after one more.
		server.console("tick 399");
		assertEquals(1, dropped());
		server.console("tick 1");
		assertEquals(0, dropped());
	}

	@Test
	void removesEveryItemOnceTheWorldHoldsTheAllowedAmount() {
		for (int i = 0; i < 3; i++)
			server.console("drop stone 64 0 64 0");
		// Three entities of 64 make 192 items, still under the limit.
		assertEquals(3, dropped());
		// 4 x 64 reaches max-allowed-drop-amount, 256
		server.console("drop stone 64 0 64 0");
		assertEquals(0, dropped());
	}
}
