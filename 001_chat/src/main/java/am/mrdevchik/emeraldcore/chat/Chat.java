/*
 * Plugin entry point: on enable it loads settings, registers the chat listener and binds the chat
 * command.
 */
package am.mrdevchik.emeraldcore.chat;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class Chat extends JavaPlugin
{

	public static Map<String, String> customPrefixes = new HashMap<>();

	@Override
    public void onEnable()
    {
		// Must run before PlayerListener, whose constructor reads Configuration.getSettings().
		new Configuration(this);
		new PlayerListener(this);
		
		getCommand("chat").setExecutor(new CommandListener());
	}
	
}
