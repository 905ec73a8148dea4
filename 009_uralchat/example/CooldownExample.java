import ru.velrira.uralchat.Cooldown;

/**
 * Sets a cooldown from the arguments and shows what the helper answers before and after it ends.
 * Run: java -cp 009_uralchat/target/classes 009_uralchat/example/CooldownExample.java player type millis
 */
public class CooldownExample {
    public static void main(String[] args) throws InterruptedException {
        String player = args[0], type = args[1];
        long millis = Long.parseLong(args[2]);
        Cooldown.setCooldown(player, millis, type);
        System.out.println("hasCooldown(" + player + ", " + type + ") = " + Cooldown.hasCooldown(player, type));
        System.out.println("hasCooldown(" + player + ", other) = " + Cooldown.hasCooldown(player, "other"));
        System.out.println("seconds left = " + Cooldown.getCooldown(player, type));
        Thread.sleep(millis + 100);
        System.out.println("after " + (millis + 100) + " ms, hasCooldown(" + player + ", " + type + ") = " + Cooldown.hasCooldown(player, type));
    }
}
