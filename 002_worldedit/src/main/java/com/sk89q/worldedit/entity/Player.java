package com.sk89q.worldedit.entity;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.PlayerDirection;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BlockType;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.world.World;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A player in a world.
 */
public interface Player extends Actor, Entity {

    World getWorld();

    /**
     * @return the position of the player's feet
     */
    Vector getPosition();

    /**
     * Put the player's feet at the position.
     */
    void setPosition(Vector position);

    /**
     * @return the yaw in degrees: 0 faces south, 90 west
     */
    double getYaw();

    /**
     * @return the pitch in degrees: positive looks down
     */
    double getPitch();

    /**
     * Give the player a wand of the given item, tagged as a wand.
     */
    void giveWand(int itemId);

    /** @return the held item's type, 0 for an empty hand */
    int getItemInHand();

    /** @return the blocks the look passes through, from the eyes to the distance */
    default Set<BlockVector> getLookBlocks(int distance) {
        double yaw = Math.toRadians(getYaw());
        double pitch = Math.toRadians(getPitch());
        Vector eyes = getPosition();
        Set<BlockVector> blocks = new LinkedHashSet<>();
        for (double step = 0; step <= distance; step += 0.1) {
            blocks.add(new Vector(eyes.getX() - Math.sin(yaw) * Math.cos(pitch) * step, eyes.getY() + 1.62 - Math.sin(pitch) * step,
                    eyes.getZ() + Math.cos(yaw) * Math.cos(pitch) * step).toBlockVector());
        }
        return blocks;
    }

    /** @return the first block along the look that can't be passed through, or null */
    default BlockVector getBlockTrace(int distance) {
        for (BlockVector block : getLookBlocks(distance)) {
            if (!BlockType.canPassThrough(getWorld().getLazyBlock(block).getType())) {
                return block;
            }
        }
        return null;
    }

    @Override
    default Extent getExtent() {
        return getWorld();
    }

    /**
     * @return the block the player's feet are in
     */
    default Vector getBlockIn() {
        return getPosition().toBlockVector();
    }

    /**
     * @return the direction the player faces, up or down when looking steeply
     */
    default PlayerDirection getCardinalDirection() {
        if (getPitch() > 67.5) {
            return PlayerDirection.DOWN;
        } else if (getPitch() < -67.5) {
            return PlayerDirection.UP;
        }
        // Eighths of a turn, from south through west, north and east.
        int eighth = (int) Math.round((getYaw() % 360 + 360) % 360 / 45) % 8;
        return new PlayerDirection[] {PlayerDirection.SOUTH, PlayerDirection.SOUTH_WEST, PlayerDirection.WEST,
                PlayerDirection.NORTH_WEST, PlayerDirection.NORTH, PlayerDirection.NORTH_EAST, PlayerDirection.EAST,
                PlayerDirection.SOUTH_EAST}[eighth];
    }

}
