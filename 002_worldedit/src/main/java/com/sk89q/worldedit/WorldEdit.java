package com.sk89q.worldedit;

import com.google.common.base.Preconditions;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.factory.BlockFactory;
import com.sk89q.worldedit.extension.factory.ItemFactory;
import com.sk89q.worldedit.extension.factory.MaskFactory;
import com.sk89q.worldedit.extension.factory.PatternFactory;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extension.platform.PlatformManager;
import com.sk89q.worldedit.session.SessionManager;
import com.sk89q.worldedit.util.lighting.DirectLightingScheduler;
import com.sk89q.worldedit.util.lighting.LightingScheduler;
import com.sk89q.worldedit.util.operation.DirectOperationScheduler;
import com.sk89q.worldedit.util.operation.OperationScheduler;

/**
 * The entry point of WorldEdit's core, one for the server.
 */
public final class WorldEdit {

    private static final WorldEdit instance = new WorldEdit();

    private final PlatformManager platformManager = new PlatformManager();
    private final SessionManager sessionManager = new SessionManager(this);
    private final BlockFactory blockFactory = new BlockFactory(this);
    private final ItemFactory itemFactory = new ItemFactory(this);
    private final PatternFactory patternFactory = new PatternFactory(this);
    private final MaskFactory maskFactory = new MaskFactory(this);
    private final LightingScheduler lightingScheduler = new DirectLightingScheduler();
    private OperationScheduler operationScheduler = new DirectOperationScheduler();

    private WorldEdit() {
    }

    public static WorldEdit getInstance() {
        return instance;
    }

    public PlatformManager getPlatformManager() {
        return platformManager;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public LocalConfiguration getConfiguration() {
        return platformManager.getPlatform().getConfiguration();
    }

    /**
     * @return the scheduler that runs edits: the platform's, else one that runs them at once
     */
    public OperationScheduler getOperationScheduler() {
        return operationScheduler;
    }

    public void setOperationScheduler(OperationScheduler operationScheduler) {
        this.operationScheduler = Preconditions.checkNotNull(operationScheduler);
    }

    public LightingScheduler getLightingScheduler() {
        return lightingScheduler;
    }

    public BlockFactory getBlockFactory() {
        return blockFactory;
    }

    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    public PatternFactory getPatternFactory() {
        return patternFactory;
    }

    public MaskFactory getMaskFactory() {
        return maskFactory;
    }

    /**
     * The unit step of a direction typed by a player: a compass direction, up or down, or one
     * relative to where the player faces (me, forward, back, left, right); the first letter is
     * enough.
     */
    public Vector getDirection(Player player, String dirStr) throws UnknownDirectionException {
        String dir = dirStr.toLowerCase();
        Vector facing = player.getCardinalDirection().vector();
        if (dir.isEmpty()) {
            throw new UnknownDirectionException(dirStr);
        } else if ("me".startsWith(dir) || "forward".startsWith(dir)) {
            return facing;
        } else if ("back".startsWith(dir)) {
            return Vector.ZERO.subtract(facing);
        } else if ("left".startsWith(dir)) {
            return new Vector(facing.getZ(), 0, -facing.getX());
        } else if ("right".startsWith(dir)) {
            return new Vector(-facing.getZ(), 0, facing.getX());
        }
        for (PlayerDirection direction : new PlayerDirection[] {PlayerDirection.NORTH, PlayerDirection.SOUTH,
                PlayerDirection.EAST, PlayerDirection.WEST, PlayerDirection.UP, PlayerDirection.DOWN}) {
            if (direction.name().toLowerCase().startsWith(dir)) {
                return direction.vector();
            }
        }
        throw new UnknownDirectionException(dirStr);
    }

    /**
     * Settle the block bag of a finished edit. No edit of this platform takes its blocks from an
     * inventory, so there is never a bag to settle.
     */
    public void flushBlockBag(Actor actor, EditSession editSession) {
    }

}
