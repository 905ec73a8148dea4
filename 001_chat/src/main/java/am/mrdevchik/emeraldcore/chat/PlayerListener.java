/*
 * Listens for chat and quit events. Chat handling blocks messages during lockdown, applies a
 * three-second cooldown, converts ampersand codes and builds the format from the config and
 * PermissionsEx prefix and suffix. Messages marked with "!" are global; the rest reach only nearby
 * players. It relies on Configuration having been created first.
 */
package am.mrdevchik.emeraldcore.chat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class PlayerListener implements Listener
{

    Configuration cfg;

    public PlayerListener(JavaPlugin plugin)
    {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        // Reads the static instance, so it is null unless Configuration was constructed earlier.
        cfg = Configuration.getSettings();
        commands = cfg.getCommands();
    }

    List<String> commands;

    @EventHandler
    public void quit(PlayerQuitEvent e)
    {
        // Null suppresses the quit broadcast.
        e.setQuitMessage(null);
    }

    // Chat events run on several threads at once.
    Map<String, Long> cooldown = new ConcurrentHashMap<String, Long>();

    final String DENIED = "§4§l| §cВозможность отправки сообщений в чат, временно отключена администратором.";

    /**
     * LOWEST priority runs first, so later listeners see the rewritten format, message and
     * recipient set.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void chat(AsyncPlayerChatEvent e)
    {
        Player player = e.getPlayer();

        if (!player.hasPermission("chat.lockdown.bypass") && !CommandListener.chat)
        {
            player.sendMessage("", DENIED, "");
            e.setCancelled(true);
            return;
        }

        if (!player.hasPermission("chat.cooldown.bypass"))
        {
            // The map stores the time in whole seconds of the last accepted message; rejected
            // attempts don't refresh it.
            if (!cooldown.containsKey(player.getName()))
                cooldown.put(player.getName(), System.currentTimeMillis() / 1000);
            else
            {
                long was = cooldown.get(player.getName());
                long now = System.currentTimeMillis() / 1000;

                if (now - was < 3)
                {
                    // Example: was=100, now=101, so wait = 100 - 101 + 3 = 2 seconds.
                    long wait = was - now + 3;
                    String seconds = wait == 1 ? "секунду§c," : "секунды§c,";
                    player.sendMessage("", "§4§l| §cПожалуйста, подождите §6"+wait+" "+seconds+" §cпрежде чем отправить своё сообщение", "");
                    // The event is cancelled but the method continues, still setting the message
                    // and format.
                    e.setCancelled(true);
                }
                else
                {
                    cooldown.remove(player.getName());
                    cooldown.put(player.getName(), System.currentTimeMillis() / 1000);
                }
            }
        }

        // Only messages containing "&" go through Formatting, each category gated by its
        // permission.
        String message = !e.getMessage().contains("&") ? e.getMessage() : Formatting.font(e.getMessage(), player.hasPermission("chat.color"), player.hasPermission("chat.font"));
        boolean global = cfg.global() && message.startsWith("!");

        String format = cfg.getFormat(global);
        PermissionUser user = PermissionsEx.getPermissionManager().getUser(player);
        format = format.replace("%prefix", user.getPrefix()).replace("%suffix", user.getSuffix());
        // Bukkit formats chat with String.format, where %1$s is the player's display name and %2$s
        // the message.
        format = format.replace("%message", "%2$s").replace("%player", "%1$s").replace("&", "§");

        // Messages starting with '!' go to everyone; others only reach players in the same world within the radius
        if (!global) {
            e.getRecipients().clear();

            for (Player p : Bukkit.getOnlinePlayers()) {
                // The world check comes first because Location.distance throws for locations in
                // different worlds; players exactly at the radius are excluded.
                if (p.getWorld().equals(player.getWorld()) && p.getLocation().distance(player.getLocation()) < cfg.getChatRadius())
                {
                    e.getRecipients().add(p);
                }
            }
        }
        else message = message.replaceFirst("!", "");

        e.setMessage(message);
        e.setFormat(format);
    }
}
