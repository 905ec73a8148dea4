/*
 * Keeps one expiry deadline per player and type in a shared static map keyed by the two strings
 * joined; setCooldown stores the deadline, hasCooldown compares it with the clock, and getCooldown
 * reports the remaining seconds.
 */
package ru.velrira.uralchat;

import java.util.HashMap;

public class Cooldown {
    private String player;
    /**
     * Absolute deadline in epoch milliseconds, not a duration.
     */
    private long cooldown;
    private String key;
    public static HashMap<String, Cooldown> cooldowns = new HashMap<>();

    public Cooldown(String player, long cooldown, String key){
        this.player = player;
        this.cooldown = cooldown;
        this.key = key;
    }

    public String getPlayer() {
        return player;
    }

    public long getCooldown() {
        return cooldown;
    }

    public String getKey() {
        return key;
    }

    public static void setCooldown(String p, long time, String type){
        // Replaces any earlier entry for the same key.
        cooldowns.put(p + type, new Cooldown(p, System.currentTimeMillis() + time, type));
    }

    public static boolean hasCooldown(String p, String type){
        if(cooldowns.get(p + type) == null){
            return false;
        }
        // Expired entries stay in the map and just fail this comparison.
        if(cooldowns.get(p + type).getCooldown() > System.currentTimeMillis()){
            return true;
        }
        return false;
    }

    // Remaining time in seconds
    public static long getCooldown(String p, String type){
        // Call only after hasCooldown, since a missing entry makes this throw
        // NullPointerException; integer division truncates, so 2500 ms left gives 2.
        return (cooldowns.get(p + type).getCooldown() - System.currentTimeMillis()) / 1000L;
    }
}
