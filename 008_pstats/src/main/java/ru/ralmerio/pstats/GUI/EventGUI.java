/*
 * Guards the stats window. It recognizes the window by its title and cancels every click in it, so
 * items can't be taken or moved. When the player clicks their own head, it reopens the window,
 * which rebuilds it with current stats.
 */
package ru.ralmerio.pstats.GUI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import ru.ralmerio.pstats.Main;

public class EventGUI implements Listener {

    private Plugin plugin = Main.getPlugin(Main.class);

    @EventHandler
    public void InvenClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        // The open window, whichever of its inventories was clicked: a shift-click in the player's own
        // inventory below the stats would move items into them.
        Inventory open = event.getInventory();
        ItemStack item = event.getCurrentItem();
        if (open == null) {
            return;
        }
        String Header = plugin.getConfig().getString("Header");
        Header = Header.replace("%player%", player.getName());
        Header = Header.replace("&", "§");
        // The title is rebuilt with the same substitutions MainGUI applies, so a change to one
        // must be made in the other or clicks will no longer be caught.
        if (open.getName().equals(Header)) {
            event.setCancelled(true);
            if (item == null || !item.hasItemMeta()) {
                return;
            }
            String SkullName = plugin.getConfig().getString("SkullName");
            SkullName = SkullName.replace("%player%", player.getName());
            SkullName = SkullName.replace("&", "§");
            if (item.getItemMeta().getDisplayName().equals(SkullName)) {
                // Closing and then reopening refreshes the lore, because newInventory reads the
                // statistics again.
                player.closeInventory();
                new MainGUI().newInventory(player);
            }
        }
    }
}
