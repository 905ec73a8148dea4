/*
 * Handles the chat command: with no arguments it prints help, otherwise it checks a per-subcommand
 * permission and then clears every client's chat or flips the global chat switch.
 */
package am.mrdevchik.emeraldcore.chat;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListener implements CommandExecutor
{

	/**
	 * Static switch that PlayerListener reads on every chat event; false blocks players without
	 * the lockdown bypass permission.
	 */
	public static boolean chat = true;

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if (args.length == 0)
		{
			sender.sendMessage("");
			sender.sendMessage("§7Chat system 2.0 by §6ExampleDev");
			sender.sendMessage("");
			sender.sendMessage("§6§l| §7Включить/Выключить чат - §6/chat toggle");
			sender.sendMessage("§6§l| §7Очистить чат - §6/chat clear");
			sender.sendMessage("");
			return true;
		}

		// The node comes from the lowercased argument, so an unknown subcommand such as "foo"
		// still needs chat.command.foo before reaching the help text.
		if (!sender.hasPermission("chat.command."+args[0].toLowerCase()))
		{
			sender.sendMessage("§4§l|| §cУ вас недостаточно прав!");
			return true;
		}

		switch (args[0])
		{
			case "clear":
				for (Player p : Bukkit.getOnlinePlayers())
				{
					// Forty blank lines per player push earlier messages out of the visible chat
					// area.
					for (int i = 0; i < 40; i++)
					{
						p.sendMessage("");
					}
				}

				Bukkit.broadcastMessage("§6§l| §7Игрок §6"+sender.getName()+" §7успешно очистил чат");
			break;
			
			case "toggle":
				chat = !chat;
				sender.sendMessage("§6§l| §7Чат был "+(chat ? "§aвключен" : "§cвыключен"));
			break;
			
			default:
				// Re-enters with empty arguments to reuse the help branch.
				onCommand(sender, command, label, new String[0]);
		}

		return true;
	}

}
