/*
 * Answers the playerstats command by sending the sender three colored lines: a banner, a hint
 * pointing to /pstats, and an author line.
 */
package ru.ralmerio.pstats.CommandManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class InfoCommand implements CommandExecutor {

    public String name = "playerstats";

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] arg) {
        if (cmd.getName().equalsIgnoreCase(name)) {
            sender.sendMessage(ChatColor.BLUE + "     PlayerStats     ");
            sender.sendMessage(ChatColor.YELLOW + "/pstats - для просмотра статистики");
            sender.sendMessage(ChatColor.BLUE + "Автор: vk.com/example_author");
        }
        // Returning true even for other command names stops Bukkit from echoing the usage text.
        return true;
    }
}
