/*
 * Keeps dropped items from piling up: a repeating task removes every item entity in all worlds and
 * broadcasts the count, while each item spawn schedules its own removal and, once the world's
 * dropped stack total reaches the configured limit, removes all dropped items there.
 */
package ghast1991.AnarchyClear;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	public void onEnable(){
		this.getLogger().info("Плагин включен!");
		// Registering this instance is what lets onItemSpawn receive spawn events.
		this.getServer().getPluginManager().registerEvents(this, this);
		super.saveDefaultConfig();
		// Removes all dropped items in every world once a minute
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			
			@Override
			public void run() {
				// Counts removed entities, not stack amounts.
				int i = 0;
				for (World w : Bukkit.getWorlds()){
					for (Entity ent : w.getEntities()){
						if (ent instanceof Item){
							ent.remove();
							++i;
						}
					}
				}
				Bukkit.broadcastMessage("§6Очистка §8>> §fБыла проведена очистка.Удалено: §6§l" + i);
			}
		}, 0, 1200);
	}
	
	@EventHandler
	public void onItemSpawn(final ItemSpawnEvent e){
		// Every spawned item despawns after 400 ticks
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			
			@Override
			public void run() {
				e.getEntity().remove();
				
			}
		}, 400);
		// Count the total stack amount of dropped items in this world
		List<Entity> entList = e.getEntity().getWorld().getEntities();
		int i = 0;
		i += e.getEntity().getItemStack().getAmount();
		for (Entity ent : entList){
			if (ent instanceof Item){
				Item it = (Item) ent;
				// With the increment below, each item adds its whole stack amount: a stack of 5
				// adds 4, then 1.
				if (it.getItemStack().getAmount()>1) i += it.getItemStack().getAmount() - 1;
				i++;
			}
		}
		// Bukkit's getInt returns 0 for a missing key, so every spawn then meets this threshold.
		if (i >= super.getConfig().getInt("max-allowed-drop-amount")){
			boolean hasItems = false;
			for (Entity ent : entList){
				if (ent instanceof Item){
					hasItems = true;
				}
			}
			if (hasItems==true){
				for (Entity ent : entList){
					if (ent instanceof Item){
						ent.remove();
						e.getEntity().remove();
					}
				}
			}
		}
	}
	
	
}
