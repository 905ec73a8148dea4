// Stands in for the DailyBonus plugin: its placeholder text from config.yml (key placeholder, unset
// when absent) and the claims of its data file data.yml, per player UUID:
//   <uuid>:
//     last-claim: <time of the last claim, milliseconds since 1970>
//     days: <days claimed>
package me.briberia.dailybonus;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class DailyBonus extends JavaPlugin {
	private static DailyBonus instance;
	public Days Days;
	public String placeholderString;
	private DailyBonusAPI api;

	public static DailyBonus getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		instance = this;
		placeholderString = getConfig().getString("placeholder");
		FileConfiguration claims = new FileConfiguration();
		File file = new File(getDataFolder(), "data.yml");
		try {
			if (file.exists())
				claims.load(file);
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Cannot load " + file, e);
		}
		Days = new Days(claims);
		api = new DailyBonusAPI(Days);
	}

	public DailyBonusAPI getAPI() {
		return api;
	}
}
