/*
 * Tests the two-player trade window plugin on a StandInServer, where Steve and Alex have joined
 * before each test. open() has Steve offer and Alex accept, then waits 5 ticks and returns the
 * single window both share. offer() also gives each player items and clicks them from hotbar slot
 * 0 onto their own side. side() lists the item types in one side's slot set: Trade.slot1 is
 * Steve's and Trade.slot2 is Alex's. Raw click slots run 0–53 for the window, 54–80 for inventory
 * slots 9–35 and 81–89 for hotbar slots 0–8.
 */
package ru.zenvevex.bukkit.savetrades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class MainTest {
	@TempDir
	File folder;
	List<String> out = new ArrayList<>();
	StandInServer server;
	Player steve, alex;

	@BeforeEach
	void start() {
		server = new StandInServer(folder, out::add);
		server.loadPlugin(new File("target/classes"));
		server.console("join Steve");
		server.console("join Alex");
		steve = server.getPlayer("Steve");
		alex = server.getPlayer("Alex");
		// Cleared so each test sees only its own output.
		out.clear();
	}

	// Steve offers, Alex accepts: Steve is the left side (pane 45), Alex the right (pane 53).
	Inventory open() {
		server.console("chat Steve /trade Alex");
		server.console("chat Alex /trade accept");
		server.console("tick 5");
		out.clear();
		return steve.getOpenInventory();
	}

	// Steve puts 3 diamonds on his side, Alex 5 stone on his, each from hotbar slot 0 (raw slot 81).
	Inventory offer() {
		server.console("give Steve diamond 3");
		server.console("give Alex stone 5");
		Inventory window = open();
		server.console("click Steve 81");
		server.console("click Alex 81");
		return window;
	}

	List<Material> side(Inventory window, Set<Integer> slots) {
		// Empty slots are skipped, so the list holds only filled slots.
		return slots.stream().map(window::getItem).filter(item -> item != null).map(ItemStack::getType).toList();
	}

	@Test
	void showsHelpForNoOrTooManyArgumentsAndNothingToTheConsole() {
		server.console("chat Steve /trade");
		server.console("chat Steve /trade Alex now");
		server.console("/trade");
		// All six lines go to Steve, so the console call prints nothing.
		assertEquals(6, out.size());
		assertTrue(out.stream().allMatch(line -> line.startsWith("[Steve] ")));
		assertEquals("[Steve] §6* §fПринять обмен - §6/trade accept", out.get(5));
	}

	@Test
	void offersATradeOnceAndLetsItExpireAfterAMinute() {
		server.console("chat Steve /trade Nobody");
		// A lowercase name still finds Steve himself, so the lookup ignores case.
		server.console("chat Steve /trade steve");
		server.console("chat Steve /trade Alex");
		server.console("chat Steve /trade Alex");
		server.console("tick 1199");
		// Nothing has expired after 1199 ticks, and both expiry lines come at tick 1200.
		assertEquals(5, out.size());
		server.console("tick 1");
		assertEquals(List.of("[Steve] §6Игрок не найден :C",
				"[Steve] §6Обмен с самим собой невозможен :C",
				"[Steve] §fВы успешно предложили обмен игроку §6Alex",
				"[Alex] §fИгрок §6Steve§f предложил обмен. Принять обмен - §6/trade accept",
				"[Steve] §6Вы уже предложили обмен данному игроку",
				"[Steve] §6Запрос на обмен истек.",
				"[Alex] §6Запрос на обмен от §8Steve§6 истек"), out);
	}

	@Test
	void anOfferIsGoneOnceItsTargetQuits() {
		server.console("chat Steve /trade Alex");
		server.console("quit Alex");
		out.clear();
		server.console("tick 1200");
		// The offer is gone once its target quits, so no expiry lines appear.
		assertEquals(List.of(), out);
	}

	@Test
	void acceptOpensTheSameWindowForBothFiveTicksLater() {
		server.console("chat Alex /trade accept");
		server.console("join Bob");
		server.console("chat Bob /trade Alex");
		server.console("quit Bob");
		server.console("chat Alex /trade accept");
		// Alex first has no offer at all, then an offer from a player who has quit.
		assertEquals(List.of("[Alex] §6Предложений обмена не найдено", "[Alex] §6Игрок вышел :C"),
				out.stream().filter(line -> line.startsWith("[Alex] §6")).toList());
		server.console("chat Steve /trade Alex");
		server.console("chat Alex /trade accept");
		// The window must not open before the fifth tick.
		server.console("tick 4");
		assertNull(alex.getOpenInventory());
		server.console("tick 1");
		// Both players hold the same inventory object.
		assertSame(steve.getOpenInventory(), alex.getOpenInventory());
		out.clear();
		server.console("window Alex");
		assertEquals("[CONSOLE] Alex's window: Trade Steve-Alex", out.get(0));
		assertEquals(20, out.stream().filter(line -> line.contains(": IRON_FENCE x1")).count());
		assertTrue(out.contains("[CONSOLE] 45: STAINED_GLASS_PANE x1 §cНе готов"));
		assertTrue(out.contains("[CONSOLE] 53: STAINED_GLASS_PANE x1 §cНе готов"));
		assertEquals(25, out.size());
	}

	@Test
	void aClickMovesAnItemToOnesOwnSideAndBack() {
		Inventory window = offer();
		assertNull(steve.getInventory().getItem(0));
		assertEquals(List.of(Material.DIAMOND), side(window, Trade.slot1));
		assertEquals(List.of(Material.STONE), side(window, Trade.slot2));
		// The first filled slot on Alex's side.
		int slot = Trade.slot2.stream().filter(i -> window.getItem(i) != null).findFirst().get();
		server.console("click Steve " + slot);
		server.console("click Alex " + slot);
		// Steve's click on Alex's side must leave the stone, or Alex's click would find the slot
		// empty and his hotbar would not get the 5 back.
		assertEquals(List.of(), side(window, Trade.slot2));
		assertEquals(5, alex.getInventory().getItem(0).getAmount());
	}

	@Test
	void whenBothAreReadyEachGetsTheOthersItems() {
		offer();
		server.console("click Steve 45");
		server.console("click Alex 53");
		assertNull(steve.getOpenInventory());
		assertNull(alex.getOpenInventory());
		// Each item lands in hotbar slot 0, which the offer emptied.
		assertEquals(Material.STONE, steve.getInventory().getItem(0).getType());
		assertEquals(Material.DIAMOND, alex.getInventory().getItem(0).getType());
	}

	@Test
	void whatDoesNotFitInAFullInventoryIsDroppedAtThePlayersFeet() {
		offer();
		// 2304 = 36 × 64 fills every slot, so the 3 diamonds from the trade are dropped as one
		// entity.
		server.console("give Alex dirt 2304");
		server.console("click Steve 45");
		server.console("click Alex 53");
		Item dropped = (Item) alex.getWorld().getEntities().get(0);
		assertEquals(Material.DIAMOND, dropped.getItemStack().getType());
		assertEquals(3, dropped.getItemStack().getAmount());
	}

	@Test
	void longNamesOpenTheWindowUnderATitleCutTo32Characters() {
		server.console("join Maximilian_12345");
		server.console("join Alexander_Smith1");
		server.console("chat Maximilian_12345 /trade Alexander_Smith1");
		server.console("chat Alexander_Smith1 /trade accept");
		server.console("tick 5");
		// "Trade " (6) + 16 + "-" (1) + 16 = 39 characters, cut to 32, which ends partway through
		// the second name.
		assertEquals("Trade Maximilian_12345-Alexander", server.getPlayer("Alexander_Smith1").getOpenInventory().getName());
	}

	@Test
	void closingOrQuittingGivesEachTheirOwnItemsBack() {
		offer();
		server.console("close Alex");
		assertNull(steve.getOpenInventory());
		assertEquals(Material.DIAMOND, steve.getInventory().getItem(0).getType());
		assertEquals(Material.STONE, alex.getInventory().getItem(0).getType());
		// A second trade checks that quitting returns the items the same way closing does.
		offer();
		server.console("quit Steve");
		assertNull(alex.getOpenInventory());
		assertEquals(Material.STONE, alex.getInventory().getItem(0).getType());
	}

	@Test
	void rawSlotsPastTheWindowAreTheInventoryThenTheHotbar() {
		Inventory window = open();
		steve.getInventory().setItem(9, new ItemStack(Material.STONE));
		steve.getInventory().setItem(35, new ItemStack(Material.DIRT));
		steve.getInventory().setItem(8, new ItemStack(Material.DIAMOND));
		// Raw 54 and 80 map to inventory slots 9 and 35, and raw 89 maps to hotbar slot 8.
		for (int raw : new int[] { 54, 80, 89 })
			server.console("click Steve " + raw);
		assertEquals(Set.of(Material.STONE, Material.DIRT, Material.DIAMOND), Set.copyOf(side(window, Trade.slot1)));
		for (int slot : new int[] { 9, 35, 8 })
			assertNull(steve.getInventory().getItem(slot));
	}

	@Test
	void onlyOnesOwnPaneTogglesReadyAndAnyOtherClickClearsBoth() {
		Inventory window = open();
		server.console("click Alex 45");
		// A click on the other player's pane changes nothing.
		assertSame(Trade.notReady, window.getItem(45));
		server.console("click Steve 45");
		server.console("click Steve 45");
		server.console("click Steve 45");
		// Three clicks toggle ready, not ready, then ready again.
		assertSame(Trade.ready, window.getItem(45));
		server.console("click Alex 40");
		// A click on a window slot by either player resets the pane to not ready, and the window
		// stays open.
		assertSame(Trade.notReady, window.getItem(45));
		assertSame(window, alex.getOpenInventory());
	}
}
