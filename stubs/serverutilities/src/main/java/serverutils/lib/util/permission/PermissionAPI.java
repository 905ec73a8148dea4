// Stands in for ServerUtilities' permission API: nodes registered with a default level, a table
// of grants per player, and the grants of the host's console.
package serverutils.lib.util.permission;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.entity.player.EntityPlayerMP;

public final class PermissionAPI {
    private static final Map<String, DefaultPermissionLevel> NODES = new HashMap<>();
    private static final Map<UUID, Map<String, Boolean>> GRANTS = new HashMap<>();

    private PermissionAPI() {
    }

    public static void registerNode(String node, DefaultPermissionLevel level, String description) {
        NODES.put(node, level);
    }

    /**
     * The player's grant or denial of the node decides, else the console's; else its default level
     * (NONE if unregistered).
     */
    public static boolean hasPermission(EntityPlayerMP player, String node) {
        Boolean granted = GRANTS.getOrDefault(player.func_110124_au(), Map.of()).get(node);
        if (granted == null) {
            granted = player.permissions.get(node.toLowerCase());
        }
        if (granted != null) {
            return granted;
        }
        DefaultPermissionLevel level = NODES.getOrDefault(node, DefaultPermissionLevel.NONE);
        return level == DefaultPermissionLevel.ALL || level == DefaultPermissionLevel.OP && player.op;
    }

    /** Grants (true) or denies (false) the node to the player; null takes the grant or denial back. */
    public static void setPermission(UUID player, String node, Boolean value) {
        Map<String, Boolean> grants = GRANTS.computeIfAbsent(player, id -> new HashMap<>());
        if (value == null) {
            grants.remove(node);
        } else {
            grants.put(node, value);
        }
    }
}
