/*
 * Builds and opens a one-row window holding a single head of the viewing player, whose lore lists
 * their name, food, health, kill, death, damage and play-time figures. Every text comes from the
 * plugin config: each label has %player% replaced with the name and & turned into the § color
 * prefix, and then the live value is appended. EventGUI finds this window by its title and relies
 * on the same substitutions.
 */
package ru.ralmerio.pstats.GUI;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;

import ru.ralmerio.pstats.Main;

public class MainGUI implements Listener {

    private Plugin plugin = Main.getPlugin(Main.class);

    public void newInventory(Player player) {
        String Header = plugin.getConfig().getString("Header");
        // For a player named Steve, a SkullName of "&eStats &a%player%" turns into "§eStats
        // §aSteve"; the same two replacements are applied to every label below.
        Header = Header.replace("%player%", player.getName());
        Header = Header.replace("&", "§");
        Inventory i = plugin.getServer().createInventory(player, 9, Header);
        // Using the PLAYER ordinal as the damage value selects the player head rather than another
        // skull kind, so setOwner below can show this player's face.
        ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
        SkullMeta meta = (SkullMeta) skull.getItemMeta();
        meta.setOwner(player.getName());
        String SkullName = plugin.getConfig().getString("SkullName");
        SkullName = SkullName.replace("%player%", player.getName());
        SkullName = SkullName.replace("&", "§");
        meta.setDisplayName(SkullName);
        ArrayList < String > lore = new ArrayList < > ();
        String Nickname = plugin.getConfig().getString("Nickname");
        Nickname = Nickname.replace("%player%", player.getName());
        Nickname = Nickname.replace("&", "§");
        String Health = plugin.getConfig().getString("Health");
        Health = Health.replace("%player%", player.getName());
        Health = Health.replace("&", "§");
        String Food = plugin.getConfig().getString("Food");
        Food = Food.replace("%player%", player.getName());
        Food = Food.replace("&", "§");
        String PlayerKills = plugin.getConfig().getString("PlayerKills");
        PlayerKills = PlayerKills.replace("%player%", player.getName());
        PlayerKills = PlayerKills.replace("&", "§");
        String EntityKills = plugin.getConfig().getString("EntityKills");
        EntityKills = EntityKills.replace("%player%", player.getName());
        EntityKills = EntityKills.replace("&", "§");
        String Deaths = plugin.getConfig().getString("Deaths");
        Deaths = Deaths.replace("%player%", player.getName());
        Deaths = Deaths.replace("&", "§");
        String DamageDealt = plugin.getConfig().getString("DamageDealt");
        DamageDealt = DamageDealt.replace("%player%", player.getName());
        DamageDealt = DamageDealt.replace("&", "§");
        String DamageTaken = plugin.getConfig().getString("DamageTaken");
        DamageTaken = DamageTaken.replace("%player%", player.getName());
        DamageTaken = DamageTaken.replace("&", "§");
        String HoursPlayed = plugin.getConfig().getString("HoursPlayed");
        HoursPlayed = HoursPlayed.replace("%player%", player.getName());
        HoursPlayed = HoursPlayed.replace("&", "§");
        String DaysPlayed = plugin.getConfig().getString("DaysPlayed");
        DaysPlayed = DaysPlayed.replace("%player%", player.getName());
        DaysPlayed = DaysPlayed.replace("&", "§");
        // Values are appended straight after the labels, so the default labels ending in &7 color
        // each value gray; Food is added before Health here.
        lore.add(Nickname + player.getName());
        lore.add(Food + player.getFoodLevel());
        // Health is a double, so it shows with a decimal, such as 20.0.
        lore.add(Health + player.getHealth());
        lore.add(PlayerKills + player.getStatistic(Statistic.PLAYER_KILLS));
        lore.add(EntityKills + player.getStatistic(Statistic.MOB_KILLS));
        lore.add(Deaths + player.getStatistic(Statistic.DEATHS));
        lore.add(DamageDealt + player.getStatistic(Statistic.DAMAGE_DEALT));
        lore.add(DamageTaken + player.getStatistic(Statistic.DAMAGE_TAKEN));
        // play time is counted in ticks: 72000 per hour, 1728000 per day
        lore.add(HoursPlayed + player.getStatistic(Statistic.PLAY_ONE_TICK) / 72000);
        // Both lines divide the same total with integer division, so they truncate and are not
        // hours-plus-days: 100000 ticks shows 1 hour and 0 days, and 3600000 ticks shows 50 hours
        // and 2 days.
        lore.add(DaysPlayed + player.getStatistic(Statistic.PLAY_ONE_TICK) / 1728000);
        meta.setLore(lore);
        skull.setItemMeta(meta);
        i.setItem(0, skull);
        player.openInventory(i);
    }
}
