// Stands in for Forge's player interact event: a player clicks a block (at x y z) or right-clicks
// the air (x y z 0); a listener may cancel it.
package net.minecraftforge.event.entity.player;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.entity.player.EntityPlayer;

public class PlayerInteractEvent extends Event {
    public enum Action {
        RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK, LEFT_CLICK_BLOCK
    }

    public final EntityPlayer entityPlayer;
    public final Action action;
    public final int x;
    public final int y;
    public final int z;

    public PlayerInteractEvent(EntityPlayer player, Action action, int x, int y, int z) {
        this.entityPlayer = player;
        this.action = action;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
