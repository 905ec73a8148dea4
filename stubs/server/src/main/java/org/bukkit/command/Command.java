// Stands in for org.bukkit.command.Command and PluginCommand: a command a plugin declares in its
// plugin.yml, served by the plugin's own onCommand until an executor is set.
package org.bukkit.command;

public class Command {
	private final String name;
	private final String usage;
	private CommandExecutor executor;

	public Command(String name, String usage, CommandExecutor owner) {
		this.name = name;
		this.usage = usage;
		this.executor = owner;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void execute(CommandSender sender, String label, String[] args) {
		if (!executor.onCommand(sender, this, label, args))
			for (String line : usage.replace("<command>", label).split("\n"))
				sender.sendMessage(line);
	}
}
