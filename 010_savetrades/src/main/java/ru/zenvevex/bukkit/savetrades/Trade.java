/*
 * Runs one two-player trade in a shared 54-slot chest window split by an iron-fence divider: the
 * first player's goods sit in slot1 on the left, the second player's in slot2 on the right, with
 * ready markers at slots 45 and 53. Each instance registers itself as a listener, cancels every
 * click in its window and moves items itself, so a player can place items only on their own side.
 * Any item click clears both ready flags, and once both flags are set, close pays out the swap.
 * Closing the window or either player quitting ends the trade, with each side's items returned to
 * their owner unless both were ready.
 */
package ru.zenvevex.bukkit.savetrades;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class Trade implements Listener {
	
	/**
	 * Shared by both players, and the key used to filter events, since every Trade receives all
	 * inventory events.
	 */
	private Inventory inventory;
	
	private boolean
		ready1,
		ready2;
	
	/**
	 * p1 is the offerer and owns slot1 and the marker at 45; p2 is the acceptor and owns slot2 and
	 * the marker at 53.
	 */
	private Player
		p1, p2;
	
	public static ItemStack
		ready,
		notReady;
	
	public static Set<Integer>
		slot1,
		slot2;
	
	/**
	 * Set when the trade closes; it stops the delayed open and the close handler from acting
	 * again.
	 */
	private boolean end;
	
	public Trade(Player first, Player second) {
		p2 = first;
		p1 = second;
		
		first.closeInventory();
		second.closeInventory();
		
		createInventory();
		
		// Registered once the window exists, so a failed creation leaves no listener behind.
		Bukkit.getServer().getPluginManager().registerEvents(this, Main.getInstance());
		
		// Opens 5 ticks, a quarter second, after the closeInventory calls above, unless the trade
		// ended in between.
		new BukkitRunnable() {
			
			@Override
			public void run() {
				if (end)
					return;
				p2.openInventory(inventory);
				p1.openInventory(inventory);
			}
			
		} .runTaskLater(Main.getInstance(), 5L);
	}
	
	private void close() {
		end = true;
		
		// update closes the trade as soon as both flags are set, so this is true only on that
		// path; closing the window or quitting hands each side back to its owner.
		giveItems(ready1 && ready2);
		
		// These closes raise InventoryCloseEvent, which onCloseInventory ignores because end is
		// already set.
		p1.closeInventory();
		p2.closeInventory();
		
		HandlerList.unregisterAll(this);
	}
	
	void giveItems(boolean trade) {
		// With trade true, items in p1's slot1 go to p2 and items in slot2 go to p1; otherwise
		// each side goes back to whoever placed it.
		for (int i : slot1) {
			ItemStack is = inventory.getItem(i);
			
			if (is == null 
					|| is.getType() == Material.AIR)
				continue;
			
			if (trade)
				give(p2, is);
			else
				give(p1, is);
		}
		
		for (int i : slot2) {
			ItemStack is = inventory.getItem(i);
			
			if (is == null
					|| is.getType() == Material.AIR)
				continue;
			
			if (trade)
				give(p1, is);
			else
				give(p2, is);
		}
	}
	
	// What does not fit in the player's inventory is dropped at their feet.
	private void give(Player player, ItemStack is) {
		for (ItemStack left : player.getInventory().addItem(is).values())
			player.getWorld().dropItem(player.getLocation(), left);
	}
	
	private void createInventory() {
		// %.32s cuts the title to at most 32 characters, so long names are truncated rather than
		// rejected.
		this.inventory = Bukkit.createInventory(null, 54, String.format("%.32s", "Trade " + p1.getName() + "-" + p2.getName()));
		
		// Column 4 of all six rows plus the bottom two rows, except 45 and 53, which hold the
		// ready markers.
		int[] arr = new int[] {
			4,13,22,31,40,49, // Вертикальный забор
			36,37,38,39,
			41,42,43,44,
			46,47,48,49,50,
			51,52,
		};
		
		ItemStack is = new ItemStack(Material.IRON_FENCE);
		
		ItemMeta im = is.getItemMeta();
			im.setDisplayName("");
			is.setItemMeta(im);
			
		for (int i : arr)
			inventory.setItem(i, is);
		
		// Places both not-ready markers; the flags are still false here, so this cannot close the
		// trade.
		update();
	}
	
	private void update() {
		if (ready1 && ready2) {
			close();
			return;
		}
		
		this.inventory.setItem(45, (ready1) ? ready : notReady);
		this.inventory.setItem(53, (ready2) ? ready : notReady);
	}
	
	private boolean moveFrom(InventoryClickEvent e) {
		int index = -1;
		
		// Raw slots above the 54-slot trade window map to the clicker's hotbar (81+) or main inventory (54-80)
		if (e.getRawSlot() > 80)		index = e.getRawSlot()-81;
		else if (e.getRawSlot() > 53)	index = e.getRawSlot()-45;
		
		if (index == -1)
			return false;
		
		// Raw slot 60 gives index 15 in the main grid and raw 83 gives hotbar index 2; that whole
		// stack moves into the first empty slot of the clicker's side, in the set's iteration
		// order.
		Player player = ((Player) e.getWhoClicked());
		
		if (player.getInventory().getItem(index) == null)
			return false;
		
		// Anyone who is not p1 is treated as p2.
		Set<Integer> slots = (player == p1) ? slot1 : slot2;
		
		for (int slot : slots) {
			// Only null counts as empty; when every slot on the side is filled, the click moves
			// nothing.
			if (e.getInventory().getItem(slot) == null) {
				this.inventory.setItem(slot, player.getInventory().getItem(index));
				player.getInventory().setItem(index, null);
				
				return true;
			}
		}
		
		return false;
	}
	
	private boolean moveTo(InventoryClickEvent e) {
		Player player = ((Player) e.getWhoClicked());
		Set<Integer> slots = (player == p1) ? slot1 : slot2;
		
		// Clicks on the other player's side, the fence or any other slot fall through to the
		// caller's ready reset.
		if (!slots.contains(e.getRawSlot()))
			return false;
		
		// Taking an item back from one's own side returns it to the clicker through give, which
		// drops any overflow.
		if (this.inventory.getItem(e.getRawSlot()) != null) {
			give(player, this.inventory.getItem(e.getRawSlot()));
			this.inventory.setItem(e.getRawSlot(), null);
		}
		
		return true;
	}
	
	@EventHandler
	public void onCloseInventory(InventoryCloseEvent e) {
		if (end)
			return;
		
		// Either player closing the shared window ends the trade for both.
		if (e.getInventory().equals(inventory))
			close();
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		if (!e.getInventory().equals(inventory))
			return;
		
		// Every click in the window, in either half, is cancelled, so items move only through
		// moveFrom and moveTo.
		e.setCancelled(true);
		
		int slot = e.getRawSlot();
		
		// Negative raw slots are clicks outside the window and are ignored without touching
		// readiness.
		if (slot < 0)
			return;
		
		if (slot > 53) {
			moveFrom(e);
		} else {
			// A player can toggle only their own marker; clicking the other player's marker just
			// redraws.
			if (slot == 45 || slot == 53) {
				Player player = ((Player) e.getWhoClicked());
				
				if (slot == 45) {
					if (player == p1)
						ready1 = !ready1;
				} else {
					if (player == p2)
						ready2 = !ready2;
				}
				
				update();
				return;
			}
			
			moveTo(e);
		}
		
		// Any other click, even one that moved nothing, clears both flags, so neither player
		// agrees to contents that changed after they marked ready.
		ready1 = false;
		ready2 = false;
		
		update();
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		if (e.getPlayer() == p1
				|| e.getPlayer() == p2)
			close();
	}
	
}
