package com.sk89q.worldedit;

import com.sk89q.worldedit.blocks.BaseBlock;

/**
 * The blocks of a box, by their place in it, and where the box lies from the player who copied
 * it.
 */
public class CuboidClipboard {

    private final BaseBlock[][][] blocks;
    private final Vector offset;

    /**
     * @param size the width (x), height (y) and length (z) of the box
     * @param offset the box's lowest corner, less the position it was copied from
     */
    public CuboidClipboard(Vector size, Vector offset) {
        this.blocks = new BaseBlock[size.getBlockX()][size.getBlockY()][size.getBlockZ()];
        this.offset = offset;
    }

    public Vector getSize() {
        return new Vector(blocks.length, blocks[0].length, blocks[0][0].length);
    }

    public Vector getOffset() {
        return offset;
    }

    /**
     * @param position the place in the box, from its lowest corner
     */
    public BaseBlock getBlock(Vector position) {
        return blocks[position.getBlockX()][position.getBlockY()][position.getBlockZ()];
    }

    public void setBlock(Vector position, BaseBlock block) {
        blocks[position.getBlockX()][position.getBlockY()][position.getBlockZ()] = block;
    }

}
