/*
 * Opens the stats window for a player who runs pstats, building a fresh MainGUI each time.
 */
package ru.ralmerio.pstats.CommandManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.ralmerio.pstats.GUI.MainGUI;

public class PStatsCMD implements CommandExecutor {

    public String name = "pstats";

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console senders and players without pstats.use get no reply at all, and because true is
        // still returned, no usage message either.
        if (sender instanceof Player && sender.hasPermission("pstats.use")) {
            if (cmd.getName().equalsIgnoreCase(name)) {
                Player player = (Player) sender;
                new MainGUI().newInventory(player);
            }
        }
        return true;
    }
}
