// Stands in for Minecraft's server-side player: a connection that records what is sent to the
// player, a game mode, and the operator flag and console grants that the host sets.
package net.minecraft.entity.player;

import java.util.Map;
import java.util.UUID;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.server.S02PacketChat;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    /** playerNetServerHandler */
    public NetHandlerPlayServer field_71135_a;
    /** theItemInWorldManager: holds the game mode */
    public final ItemInWorldManager field_71134_c = new ItemInWorldManager();
    /** Whether the player is an operator. */
    public boolean op;
    /** The console's grants (true) and denials (false), by node in lower case. */
    public Map<String, Boolean> permissions = Map.of();

    public EntityPlayerMP(WorldServer world, String name, UUID id) {
        super(world, name, id);
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        field_71135_a.func_147359_a(new S02PacketChat(message));
    }

    /** Operators may use every command, others only those of level 0. */
    @Override
    public boolean func_70003_b(int permissionLevel, String command) {
        return op || permissionLevel <= 0;
    }
}
