/*
 * Enforces join-time rules in a Bukkit plugin that is also its own event listener: on enable it
 * loads config and registers itself, then each joining player without the matching permissions is
 * forced into survival mode and taken out of flight, with a configured message for each change.
 * Its command handler sends players a fixed set of instruction lines.
 */
package ru.cyvovia.hardfix;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class AntiListener extends JavaPlugin implements Listener {
private static AntiListener instance;
private static AntiListener instance() {
    return instance;
}

 static String creativemsg;
  private int i;
	public void onEnable() {
		
	      // Writes the bundled config.yml only when no config file exists, so edited messages
	      // survive restarts.
	      saveDefaultConfig();
	      creativemsg = getConfig().getString("creative-message");
	 		    // Registering this plugin object as the listener is what makes onPlayerJoin run.
	 		    Bukkit.getServer().getPluginManager().registerEvents(this, this);

	 		    Bukkit.getServer().getLogger().info("[AntiFreeGM] Updates not found.\r\n");
	 		    
   }

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-player senders such as the console get no output; returning true stops Bukkit
		// printing usage text.
		if(!(sender instanceof Player)) {
			return true;
		}
		Player p = (Player) sender;
		p.sendMessage("§6=======================================");
		p.sendMessage("§fСначала напиши §6/hub");
		p.sendMessage("§fЗатем пиши в лобби:");
		p.sendMessage("§6/changepassword [СтарыйПароль] [Новый]");
		p.sendMessage("§fЕсли все будет хорошо, то твой пароль будет §6изменен.");
		p.sendMessage("§6=======================================");
		return true;
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Any non-survival mode, not only creative, is reset unless the player holds the
		// permission.
		if (!p.hasPermission("antifreegm.creative") && p.getGameMode() != GameMode.SURVIVAL) {
    	p.setGameMode(GameMode.SURVIVAL);
    	// Converts & colour codes to § codes, so "&cHi" shows as red "Hi".
    	p.sendMessage(getConfig().getString("creative-message").replace('&', '§'));
		}
		if (!p.hasPermission("antifreegm.fly") && p.isFlying()) {
    	// Revoking allowFlight as well as stopping flight keeps the player from turning flight
    	// back on.
    	p.setAllowFlight(false);
    	p.setFlying(false);
    	p.sendMessage(getConfig().getString("fly-message").replace('&', '§'));
		}
	}
}
