package com.sk89q.worldedit.entity;

import com.sk89q.worldedit.PlayerDirection;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.world.World;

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
