/*
 * Runs the /trade command: a player offers a trade to another online player, who has one minute to
 * accept, and accepting opens a shared Trade window for both. Pending offers live in requests,
 * keyed by the target with the offerer as the value, so each target holds at most one offer and a
 * newer offer replaces the older one. Each offer gets a delayed expiry task tracked in expiries,
 * and that task checks both maps before it acts, so replaced or accepted offers expire silently.
 * onEnable must run before any Trade is built, because it fills Trade's static items and slot
 * sets.
 */
package ru.zenvevex.bukkit.savetrades;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * Set in onEnable; Trade reads it through getInstance to register listeners and schedule
	 * tasks, so it is null until the plugin is enabled.
	 */
	private static Main main;
	
	public static Main getInstance() {
		return main;
	}
	
	/**
	 * Pending offers, from target to offerer; an entry leaves on accept, on expiry or when the
	 * target quits.
	 */
	private HashMap<Player, Player> requests = new HashMap<>();
	
	/** The newest expiry task of each target's offer. */
	private HashMap<Player, BukkitRunnable> expiries = new HashMap<>();
	
	@Override
	public void onEnable() {
		main = this;
		
		// Must run before any command is handled, since Trade reads the static items and slot sets
		// assigned here.
		createItems();
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	@SuppressWarnings("deprecation")
	private void createItems() {
		// The short damage value picks the pane's variant in the legacy item API, which is why the
		// method suppresses deprecation warnings.
		ItemStack ready = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
		List<String> lore;
		
		(lore = new ArrayList<>())
			.add("§6Данный игрок готов к обмену C:");
		
		ItemMeta meta = ready.getItemMeta();
			meta.setDisplayName("§aГотов");
			meta.setLore(lore);
			ready.setItemMeta(meta);
			
		ItemStack notReady = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
		
		(lore = new ArrayList<>())
			.add("§6Данный игрок еще не готов к обмену :C");
		
		meta = notReady.getItemMeta();
			meta.setDisplayName("§cНе готов");
			meta.setLore(lore);
			notReady.setItemMeta(meta);
			
		Trade.ready = ready;
		Trade.notReady = notReady;
		
		Set<Integer>
			slot1 = new HashSet<>(),
			slot2 = new HashSet<>();
			
		// The left four columns of the first four rows of the 9-wide window form the first
		// player's offer area; slot2Array mirrors it on the right, leaving column 4 free for the
		// fence.
		Integer[] slot1Array = new Integer[] {
				0,1,2,3,
				9,10,11,12,
				18,19,20,21,
				27,28,29,30
		};
		
		Integer[] slot2Array = new Integer[] {
				5,6,7,8,
				14,15,16,17,
				23,24,25,26,
				32,33,34,35
		};
		
		Collections.addAll(slot1, slot1Array);
		Collections.addAll(slot2, slot2Array);
		
		Trade.slot1 = slot1;
		Trade.slot2 = slot2;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-players get no message, and the command still counts as handled.
		if (!(sender instanceof Player))
			return true;
		
		Player player = (Player) sender;
		
		if (args.length != 1) {
			
			player.sendMessage("§f[§6Trade§f] §8>> §fОбмен между игроками.");
			player.sendMessage("§6* §fПредложить обмен - §6/trade §f[§6Ник§f]");
			player.sendMessage("§6* §fПринять обмен - §6/trade accept");
			
			return true;
		}
		
		// Checked before the name lookup, so a player literally named accept cannot be offered a
		// trade by name.
		if (args[0].equals("accept")) {
			accept(player);
			return true;
		}
		
		String name = args[0];
		Player target = Bukkit.getPlayer(name);
		
		if (target == null) {
			player.sendMessage("§6Игрок не найден :C");
			return true;
		}
		
		if (player == target) {
			player.sendMessage("§6Обмен с самим собой невозможен :C");
			return true;
		}
		
		add(player, target);
		
		return true;
	}
	
	private void add(Player offerer, Player target) {
		// Reference comparison works because the map stores the same Player objects; a repeat
		// offer neither resets the timer nor resends messages, while an offer from a different
		// player replaces the current one.
		if (requests.get(target) == offerer) {
			offerer.sendMessage("§6Вы уже предложили обмен данному игроку");
			return;
		}
		
		requests.put(target, offerer);
		
		BukkitRunnable expiry = new BukkitRunnable() {
			@Override
			public void run() {
				// Expire only if this exact offer is still pending. An accepted, replaced or renewed
				// offer is left alone.
				if (expiries.remove(target, this) && requests.get(target) == offerer) {
					requests.remove(target);
					
					if (offerer.isOnline())
						offerer.sendMessage("§6Запрос на обмен истек.");
					
					if (target.isOnline())
						target.sendMessage("§6Запрос на обмен от §8" + offerer.getDisplayName() + "§6 истек");
				}
			}
		};
		// Overwrites any earlier task for this target, so that task's remove(target, this) fails
		// and it does nothing when it fires.
		expiries.put(target, expiry);
		// 1200 ticks is one minute at the normal 20 ticks per second.
		expiry.runTaskLater(this, 1200L);
		
		offerer.sendMessage("§fВы успешно предложили обмен игроку §6" + target.getDisplayName());
		target.sendMessage("§fИгрок §6" + offerer.getDisplayName() + "§f предложил обмен. Принять обмен - §6/trade accept");
	}
	
	private void accept(Player player) {
		Player offerer = requests.get(player);
		
		if (offerer == null) {
			player.sendMessage("§6Предложений обмена не найдено");
			return;
		}
		
		if (!offerer.isOnline()) {
			player.sendMessage("§6Игрок вышел :C");
			return;
		}
		
		// Only the request is dropped; the expiry task still fires later, finds no matching
		// request and stays quiet.
		requests.remove(player);
		
		// The acceptor becomes the Trade's second player and the offerer its first.
		new Trade(player, offerer);
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		// Only offers made to the quitting player are dropped; offers they made stay until expiry,
		// and accept rejects them while the offerer is offline.
		if (requests.containsKey(e.getPlayer()))
			requests.remove(e.getPlayer());
	}
	
}
