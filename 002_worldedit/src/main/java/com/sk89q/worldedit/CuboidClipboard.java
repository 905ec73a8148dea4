package com.sk89q.worldedit;

import com.sk89q.worldedit.blocks.BaseBlock;

/**
 * The blocks of a box, by their place in it from its lowest corner, and the offset of that corner
 * from where the box was copied.
 */
public class CuboidClipboard {

    private final BaseBlock[][][] blocks;
    private final Vector offset;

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

    public BaseBlock getBlock(Vector position) {
        return blocks[position.getBlockX()][position.getBlockY()][position.getBlockZ()];
    }

    public void setBlock(Vector position, BaseBlock block) {
        blocks[position.getBlockX()][position.getBlockY()][position.getBlockZ()] = block;
    }

}
