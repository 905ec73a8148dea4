package com.sk89q.worldedit.entity;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.PlayerDirection;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BlockType;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.world.World;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * @return the type of the held item, 0 for an empty hand
     */
    int getItemInHand();

    /**
     * Move the player's feet to the position, keeping where the player looks.
     */
    void setPosition(Vector position);

    default boolean isHoldingPickAxe() {
        int item = getItemInHand();
        // The wooden, stone, iron, golden and diamond pickaxes.
        return item == 270 || item == 274 || item == 257 || item == 285 || item == 278;
    }

    /**
     * @return the blocks the player's look passes through, from the eyes up to the distance
     */
    default List<BlockVector> getLookBlocks(int distance) {
        double yaw = Math.toRadians(getYaw());
        double pitch = Math.toRadians(getPitch());
        Vector eyes = getPosition();
        List<BlockVector> blocks = new ArrayList<>();
        // Steps of a tenth of a block, each block kept once.
        for (double step = 0; step <= distance; step += 0.1) {
            BlockVector block = new Vector(eyes.getX() - Math.sin(yaw) * Math.cos(pitch) * step,
                    eyes.getY() + 1.62 - Math.sin(pitch) * step,
                    eyes.getZ() + Math.cos(yaw) * Math.cos(pitch) * step).toBlockVector();
            if (blocks.isEmpty() || !blocks.get(blocks.size() - 1).equals(block)) {
                blocks.add(block);
            }
        }
        return blocks;
    }

    /**
     * @return the first block along the look that can't be passed through, or null
     */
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
