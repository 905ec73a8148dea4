/*
 * Plugin entry point: on enable it registers the two GUI listeners, writes default labels into the
 * config, and binds the two command executors by the names they hold. The GUI classes read this
 * config each time they build or check the window, so edits to the saved file change the texts.
 */
package ru.ralmerio.pstats;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import ru.ralmerio.pstats.CommandManager.InfoCommand;
import ru.ralmerio.pstats.CommandManager.PStatsCMD;
import ru.ralmerio.pstats.GUI.EventGUI;
import ru.ralmerio.pstats.GUI.MainGUI;

public class Main extends JavaPlugin {

    private PStatsCMD pstatsCommand = new PStatsCMD();
    private InfoCommand infoCommand = new InfoCommand();

    @Override
    public void onEnable() {
        Bukkit.getServer().getPluginManager().registerEvents(new MainGUI(), this);
        Bukkit.getServer().getPluginManager().registerEvents(new EventGUI(), this);
        loadConfig();
        // getCommand looks the name up among the commands declared in the plugin descriptor, so
        // each executor's name field has to match a declared command.
        getCommand(pstatsCommand.name).setExecutor(pstatsCommand);
        getCommand(infoCommand.name).setExecutor(infoCommand);
    }

    @Override
    public void onDisable() {

    }

    public void loadConfig() {

        // With copyDefaults on, saveConfig writes the defaults below only for keys missing from
        // the file, keeping values a server owner already changed.
        getConfig().options().copyDefaults(true);

        getConfig().addDefault("Header", "&cСтатистика");
        getConfig().addDefault("SkullName", "&eСтастистика игрока &a%player%");

        getConfig().addDefault("Nickname", "&c> Ник: &7");
        getConfig().addDefault("Food", "&c> Голод: &7");
        getConfig().addDefault("Health", "&c> Жизни: &7");
        getConfig().addDefault("PlayerKills", "&c> Количество убийств: &7");
        getConfig().addDefault("EntityKills", "&c> Количество убийств мобов: &7");
        getConfig().addDefault("Deaths", "&c> Количество смертей: &7");
        getConfig().addDefault("DamageDealt", "&c> Нанесено урона: &7");
        getConfig().addDefault("DamageTaken", "&c> Получено урона: &7");
        getConfig().addDefault("HoursPlayed", "&c> Проведено часов на сервере: &7");
        getConfig().addDefault("DaysPlayed", "&c> Проведено дней на сервере: &7");
        saveConfig();
    }
}
