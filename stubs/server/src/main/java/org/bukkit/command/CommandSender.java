// Stands in for org.bukkit.command.CommandSender: a player or the console.
package org.bukkit.command;

public interface CommandSender {
	/** Sends each line as one message. */
	void sendMessage(String... lines);

	boolean hasPermission(String node);

	String getName();
}
