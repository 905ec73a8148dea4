// Stands in for org.bukkit.entity.Player: an online player with permissions, game mode and flight,
// health, food, statistics, an inventory and an open window.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Statistic;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final boolean op;
	private final Map<String, Boolean> permissions;
	private final Consumer<String> messages;
	private final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);
	private final Inventory inventory = new Inventory(36, "Inventory");
	private Inventory openInventory;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean flying, allowFlight;

	/** permissions: node to value as granted or taken; messages: receives every line sent to the player. */
	public Player(String name, boolean op, Location location, Map<String, Boolean> permissions, Consumer<String> messages) {
		super(location);
		this.name = name;
		this.op = op;
		this.permissions = permissions;
		this.messages = messages;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	/** The offline-mode id, made from the name. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean hasPermission(String node) {
		Boolean value = permissions.get(node.toLowerCase());
		return value != null ? value : Bukkit.getPluginManager().permissionDefault(node, op);
	}

	@Override
	public void sendMessage(String... lines) {
		for (String line : lines)
			messages.accept(line);
	}

	public boolean isOnline() {
		return Bukkit.getOnlinePlayers().contains(this);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	/** Creative and spectator may fly; survival and adventure lose flight. */
	public void setGameMode(GameMode mode) {
		gameMode = mode;
		allowFlight = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
		flying &= allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean value) {
		flying = value;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean value) {
		allowFlight = value;
		flying &= value;
	}

	public double getHealth() {
		return 20.0;
	}

	public int getFoodLevel() {
		return 20;
	}

	public int getStatistic(Statistic statistic) {
		return statistics.getOrDefault(statistic, 0);
	}

	public void incrementStatistic(Statistic statistic) {
		statistics.merge(statistic, 1, Integer::sum);
	}

	public void setStatistic(Statistic statistic, int value) {
		statistics.put(statistic, value);
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** The open window, or null. */
	public Inventory getOpenInventory() {
		return openInventory;
	}

	/** Closes the window open before, then shows this one. */
	public void openInventory(Inventory window) {
		closeInventory();
		openInventory = window;
	}

	public void closeInventory() {
		if (openInventory == null)
			return;
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(openInventory));
		openInventory = null;
	}
}
