/*
 * Keeps one static instance that wraps the plugin's config file and reads chat settings from it.
 * The constructor copies the default config if none exists, publishes itself, and caches the
 * FileConfiguration, and each getter then reads its key on every call.
 */
package am.mrdevchik.emeraldcore.chat;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Configuration
{
    private static Configuration config;
    FileConfiguration cfg;
    
    public static Configuration getSettings() {
        return config;
    }

    public Configuration(JavaPlugin plugin) {
        plugin.saveDefaultConfig();
        config = this;
        cfg = plugin.getConfig();
    }

    public List<String> getCommands() {
        // Reads the "cooldowns" list.
        return cfg.getStringList("cooldowns");
    }

    public int getChatRadius() {
        return cfg.getInt("local-chat-radius");
    }

    public boolean global() {
        return cfg.getBoolean("use-global-chat");
    }

    public String getFormat(boolean global) {
        String format = global ? cfg.getString("formats.global") : cfg.getString("formats.local");
        // The "&" argument is a regex but matches only itself, so every ampersand becomes a
        // section sign, e.g. "&7" becomes "§7".
        return format.replaceAll("&", "§");
    }
}
