// Stands in for the game server that hosts the plugins: the worlds, the online players, the plugin
// loader, ticks and the scheduler, and a console that takes one line at a time. Every message a
// player or the console receives goes out as "[<receiver>] <text>", log lines as "[<level>] <text>".
// Beside the plugin side runs the Forge side (MinecraftServer) in the same folder, with the mods
// of its "mods" folder: a player exists on both, and ticks pass on both.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import net.minecraft.block.Block;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.monster.EntityGolem;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityAmbientCreature;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldSettings.GameType;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {
	private final File folder;
	private final Consumer<String> out;
	private final Logger logger = Logger.getAnonymousLogger();
	private final PluginManager pluginManager;
	private final Scheduler scheduler = new Scheduler(logger);
	private final List<World> worlds = List.of(new World("world"), new World("world_nether"));
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final MinecraftServer forge;
	private final Map<String, EntityPlayerMP> forgePlayers = new HashMap<>();
	private final Map<String, Map<String, Boolean>> permissions = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String... lines) {
			for (String line : lines)
				out.accept("[CONSOLE] " + line);
		}

		@Override
		public boolean hasPermission(String node) {
			return pluginManager.permissionDefault(node, true);
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};
	private boolean stopped;

	/** folder: the server folder, with the plugin jars in its plugins folder; out: gets every output line. */
	public StandInServer(File folder, Consumer<String> out) {
		this.folder = folder;
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				String thrown = record.getThrown() == null ? "" : " " + record.getThrown();
				out.accept(("[" + record.getLevel() + "] " + record.getMessage() + thrown).stripTrailing());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		pluginManager = new PluginManager(this, new File(folder, "plugins"));
		Bukkit.setServer(this);
		forge = new MinecraftServer(folder, 0, out);
	}

	/** Loads and enables every plugin jar in the plugins folder, and every mod jar in the mods folder. */
	public void start() {
		File plugins = new File(folder, "plugins");
		plugins.mkdirs();
		for (Plugin plugin : pluginManager.loadPlugins(plugins))
			pluginManager.enablePlugin(plugin);
		File mods = new File(folder, "mods");
		mods.mkdirs();
		loadMod(mods.listFiles((dir, name) -> name.endsWith(".jar")));
		logger.info("Done");
	}

	/** Loads the mods of jars or classes folders and sends them pre-init and server-starting. */
	public void loadMod(File... files) {
		try {
			forge.loadMods(files);
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot load the mods", e);
		}
		forge.start();
	}

	/** Loads and enables one plugin from its jar or classes folder. */
	public Plugin loadPlugin(File file) {
		Plugin plugin = pluginManager.loadPlugin(file);
		pluginManager.enablePlugin(plugin);
		return plugin;
	}

	public void stop() {
		if (stopped)
			return;
		stopped = true;
		Plugin[] loaded = pluginManager.getPlugins();
		for (int i = loaded.length - 1; i >= 0; i--)
			pluginManager.disablePlugin(loaded[i]);
		forge.stop();
	}

	/** Runs one console line as typed; the README lists them. */
	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "" -> {
			}
			case "join" -> join(words);
			case "quit" -> quit(player(words[1]));
			case "chat" -> chat(player(words[1]), line.trim().split("\\s+", 3)[2]);
			case "tick" -> tick(Integer.parseInt(words[1]));
			case "click-block" -> forge.click(forgePlayer(words[1]), PlayerInteractEvent.Action.valueOf(words[2].toUpperCase() + "_CLICK_BLOCK"),
					Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]));
			case "use" -> forge.click(forgePlayer(words[1]), PlayerInteractEvent.Action.RIGHT_CLICK_AIR, 0, 0, 0);
			case "setblock" -> setBlock(words);
			case "backup" -> console.sendMessage("Backup saved: " + Backups.write(folder, forge.field_71305_c[0], words.length > 1 ? words[1] : null));
			case "summon" -> summon(words);
			case "hold" -> forgePlayer(words[1]).field_71071_by.field_70461_c = Integer.parseInt(words[2]);
			case "look" -> {
				EntityPlayerMP player = forgePlayer(words[1]);
				player.field_71135_a.func_147364_a(player.field_70165_t, player.field_70163_u, player.field_70161_v, Float.parseFloat(words[2]), Float.parseFloat(words[3]));
			}
			case "tab" -> tab(player(words[1]), line.stripLeading().split("\\s+", 3)[2]);
			case "drop" -> {
				World world = words.length > 6 ? world(words[6]) : worlds.get(0);
				Location at = new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
				world.dropItem(at, new ItemStack(Material.valueOf(words[1].toUpperCase()), Integer.parseInt(words[2]), (short) 0));
			}
			case "move" -> {
				Player player = player(words[1]);
				double x = Double.parseDouble(words[2]), y = Double.parseDouble(words[3]), z = Double.parseDouble(words[4]);
				player.teleport(new Location(words.length > 5 ? world(words[5]) : player.getWorld(), x, y, z));
				forgePlayer(words[1]).func_70107_b(x, y, z);
			}
			case "grant", "revoke" -> permissions.computeIfAbsent(words[1].toLowerCase(), name -> new HashMap<>()).put(words[2].toLowerCase(), words[0].equals("grant"));
			case "give" -> {
				// An item name with "minecraft:" goes to the Forge inventory, a material to the plugins' one.
				if (words[2].startsWith("minecraft:"))
					give(forgePlayer(words[1]), words);
				else
					player(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()),
							words.length > 3 ? Integer.parseInt(words[3]) : 1, (short) (words.length > 4 ? Integer.parseInt(words[4]) : 0)));
			}
			case "inv" -> show(player(words[1]).getName() + "'s inventory", player(words[1]).getInventory());
			case "close" -> player(words[1]).closeInventory();
			case "stop" -> stop();
			case "stat" -> player(words[1]).setStatistic(Statistic.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3]));
			case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
			case "window" -> window(player(words[1]));
			default -> {
				if (words[0].startsWith("/"))
					dispatchCommand(console, line.trim().substring(1));
				else
					console.sendMessage("Unknown console line: " + line.trim());
			}
			}
		} catch (RuntimeException e) {
			console.sendMessage("Cannot run '" + line.trim() + "': " + e);
		}
	}

	/** Passes n ticks, 20 a second. */
	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			for (Player player : getOnlinePlayers())
				player.incrementStatistic(Statistic.PLAY_ONE_TICK);
			scheduler.tick();
			forge.tick();
		}
	}

	/** Runs a command line, without its slash, for the sender: a brigadier command if its tree has the first word. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		Command command = pluginManager.getCommand(words[0]);
		boolean brigadier = forge.commands.getRoot().getChild(words[0]) != null;
		if (command == null && !brigadier) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			if (brigadier)
				forge.commands.execute(commandLine.trim(), forgeSender(sender));
			else
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (CommandSyntaxException e) {
			sender.sendMessage(e.getMessage());
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			logger.log(Level.SEVERE, "Exception executing command '" + commandLine + "'", e);
		}
		return true;
	}

	// join <name> [op] [survival|creative|adventure|spectator] [flying]
	private void join(String[] words) {
		String name = words[1];
		boolean op = false, flying = false;
		GameMode mode = GameMode.SURVIVAL;
		for (String word : Arrays.copyOfRange(words, 2, words.length)) {
			if (word.equals("op"))
				op = true;
			else if (word.equals("flying"))
				flying = true;
			else
				mode = GameMode.valueOf(word.toUpperCase());
		}
		Map<String, Boolean> granted = permissions.computeIfAbsent(name.toLowerCase(), key -> new HashMap<>());
		Player player = new Player(name, op, new Location(worlds.get(0), 0, 64, 0), granted, text -> out.accept("[" + name + "] " + text));
		player.setGameMode(mode);
		if (flying) {
			player.setAllowFlight(true);
			player.setFlying(true);
		}
		players.put(name.toLowerCase(), player);
		EntityPlayerMP forgePlayer = forge.join(name, player.getUniqueId());
		forgePlayer.op = op;
		forgePlayer.permissions = granted;
		forgePlayers.put(name.toLowerCase(), forgePlayer);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		// One game mode on both sides: the Forge side takes it once the plugins have had the join.
		forgePlayer.field_71134_c.func_73076_a(player.getGameMode() == GameMode.SPECTATOR ? GameType.ADVENTURE : GameType.valueOf(player.getGameMode().name()));
		broadcastMessage("§e" + name + " joined the game");
	}

	private void quit(Player player) {
		player.closeInventory();
		PlayerQuitEvent event = new PlayerQuitEvent(player, "§e" + player.getName() + " left the game");
		pluginManager.callEvent(event);
		players.remove(player.getName().toLowerCase());
		forge.quit(forgePlayers.remove(player.getName().toLowerCase()));
		if (event.getQuitMessage() != null)
			broadcastMessage(event.getQuitMessage());
	}

	// A line starting with a slash is a command, anything else goes to the chat.
	private void chat(Player player, String text) {
		if (text.startsWith("/")) {
			dispatchCommand(player, text.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text, new LinkedHashSet<>(players.values()));
		pluginManager.callEvent(event);
		if (event.isCancelled())
			return;
		String message = String.format(event.getFormat(), player.getDisplayName(), event.getMessage());
		logger.info(message);
		for (Player recipient : event.getRecipients())
			recipient.sendMessage(message);
	}

	// Raw slots: the window's slots, then the player's inventory slots 9-35, then the hotbar 0-8; -999, or no open
	// window, is a click outside any window. Left uncancelled, a click on an item moves it, as a shift-click does, from
	// the window into the player's inventory or from there into the window; what does not fit stays.
	private void click(Player player, int rawSlot) {
		Inventory window = player.getOpenInventory();
		InventoryClickEvent event = window == null ? new InventoryClickEvent(player, player.getInventory(), -999) : new InventoryClickEvent(player, window, rawSlot);
		pluginManager.callEvent(event);
		ItemStack item = event.getCurrentItem();
		Inventory clicked = event.getClickedInventory();
		if (!event.isCancelled() && item != null)
			clicked.setItem(event.getSlot(), (clicked == window ? player.getInventory() : window).addItem(item).get(0));
	}

	// The open window's title, then each item: slot, material, amount and display name, and its lore lines.
	private void window(Player player) {
		Inventory window = player.getOpenInventory();
		if (window == null)
			console.sendMessage(player.getName() + " has no open window");
		else
			show(player.getName() + "'s window: " + window.getName(), window);
	}

	private void show(String heading, Inventory inventory) {
		console.sendMessage(heading);
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item == null)
				continue;
			ItemMeta meta = item.getItemMeta();
			console.sendMessage(slot + ": " + item.getType() + " x" + item.getAmount() + (meta.getDisplayName() == null ? "" : " " + meta.getDisplayName()));
			if (meta.getLore() != null)
				for (String line : meta.getLore())
					console.sendMessage("  " + line);
		}
	}

	private Player player(String name) {
		Player player = getPlayer(name);
		if (player == null)
			throw new IllegalArgumentException("no player " + name + " is online");
		return player;
	}

	/** The player's Forge side. */
	public EntityPlayerMP forgePlayer(String name) {
		EntityPlayerMP player = forgePlayers.get(name.toLowerCase());
		if (player == null)
			throw new IllegalArgumentException("no player " + name + " is online");
		return player;
	}

	private ICommandSender forgeSender(CommandSender sender) {
		return sender instanceof Player ? forgePlayer(sender.getName()) : forge;
	}

	// give <name> minecraft:<item>
	private void give(EntityPlayerMP player, String[] words) {
		Item item = (Item) Item.field_150901_e.func_82594_a(words[2]);
		if (item == null)
			throw new IllegalArgumentException("no item " + words[2]);
		player.field_71071_by.func_70441_a(new net.minecraft.item.ItemStack(item, 1, 0));
	}

	// setblock <x> <y> <z> <minecraft:name> [meta]
	private void setBlock(String[] words) {
		Block block = Block.func_149684_b(words[4]);
		if (block == null)
			throw new IllegalArgumentException("no block " + words[4]);
		forge.field_71305_c[0].func_147465_d(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), block,
				words.length > 5 ? Integer.parseInt(words[5]) : 0, 3);
	}

	// summon <pig|zombie|wolf|villager|iron_golem|bat> <x> <y> <z> [tamed|<name tag>]
	private void summon(String[] words) {
		Map<String, Function<net.minecraft.world.World, EntityLiving>> kinds = Map.of("pig", EntityPig::new, "zombie", EntityZombie::new,
				"wolf", EntityTameable::new, "villager", EntityVillager::new, "iron_golem", EntityGolem::new, "bat", EntityAmbientCreature::new);
		if (!kinds.containsKey(words[1]))
			throw new IllegalArgumentException("no entity " + words[1]);
		EntityLiving entity = kinds.get(words[1]).apply(forge.field_71305_c[0]);
		entity.func_70107_b(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
		if (words.length > 5 && words[5].equals("tamed"))
			((EntityTameable) entity).func_70903_f(true);
		else if (words.length > 5)
			entity.func_94058_c(words[5]);
		forge.field_71305_c[0].func_72838_d(entity);
	}

	// The brigadier commands' completions of a typed command line, as a line to the player.
	private void tab(Player player, String typed) {
		ICommandSender source = forgePlayer(player.getName());
		List<Suggestion> suggestions = forge.commands.getCompletionSuggestions(forge.commands.parse(typed.substring(1), source)).join().getList();
		player.sendMessage(suggestions.stream().map(Suggestion::getText).collect(Collectors.joining(", ")));
	}

	private World world(String name) {
		for (World world : worlds)
			if (world.getName().equals(name))
				return world;
		throw new IllegalArgumentException("no world " + name);
	}

	@Override
	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	@Override
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	@Override
	public List<World> getWorlds() {
		return worlds;
	}

	@Override
	public void broadcastMessage(String message) {
		for (Player player : players.values())
			player.sendMessage(message);
		console.sendMessage(message);
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public Inventory createInventory(Player owner, int size, String title) {
		if (title.length() > 32)
			throw new IllegalArgumentException("A window title has at most 32 characters: " + title);
		return new Inventory(size, title);
	}

	/** Starts the server in the folder args[0] and runs the console lines of standard input until EOF or stop. */
	public static void main(String[] args) throws IOException {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"), out::println);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; !server.stopped && (line = in.readLine()) != null;)
			server.console(line);
		server.stop();
	}
}
