// Stands in for ServerUtilities' permission API: nodes registered with a default level, and the
// grants of the host's console.
package serverutils.lib.util.permission;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.entity.player.EntityPlayerMP;

public final class PermissionAPI {
    private static final Map<String, DefaultPermissionLevel> NODES = new HashMap<>();

    private PermissionAPI() {
    }

    public static void registerNode(String node, DefaultPermissionLevel level, String description) {
        NODES.put(node, level);
    }

    /** The console's grant or denial of the node decides, else its default level (NONE if unregistered). */
    public static boolean hasPermission(EntityPlayerMP player, String node) {
        Boolean granted = player.permissions.get(node.toLowerCase());
        if (granted != null) {
            return granted;
        }
        DefaultPermissionLevel level = NODES.getOrDefault(node, DefaultPermissionLevel.NONE);
        return level == DefaultPermissionLevel.ALL || level == DefaultPermissionLevel.OP && player.op;
    }
}
