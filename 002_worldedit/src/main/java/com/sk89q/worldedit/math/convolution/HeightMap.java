package com.sk89q.worldedit.math.convolution;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.MaxChangedBlocksException;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.blocks.BlockType;
import com.sk89q.worldedit.regions.Region;

/**
 * The terrain heights of a region's columns, smoothed by //smooth and the smooth brush.
 */
public final class HeightMap {

    private HeightMap() {
    }

    /**
     * Blur the heights of the columns' top ground blocks (natural terrain, or all but air) with a
     * 3x3 binomial kernel, then shift each column from the region's bottom to its new height. The
     * edit must be queued, so the world is read as it was. Returns the blocks changed.
     */
    public static int smooth(EditSession session, Region region, boolean naturalOnly, int iterations)
            throws MaxChangedBlocksException {
        Vector min = region.getMinimumPoint();
        Vector max = region.getMaximumPoint();
        int width = max.getBlockX() - min.getBlockX() + 1;
        int[] heights = new int[width * (max.getBlockZ() - min.getBlockZ() + 1)];
        double[] data = new double[heights.length];
        for (int i = 0; i < heights.length; i++) {
            // Just under the region without ground.
            int y = max.getBlockY();
            for (int id; y >= min.getBlockY(); y--) {
                id = session.getLazyBlock(at(min, width, i, y)).getType();
                if (naturalOnly ? BlockType.isNaturalTerrain(id) : id != 0) {
                    break;
                }
            }
            heights[i] = y;
            data[i] = y;
        }
        for (int n = 0; n < iterations; n++) {
            double[] blurred = new double[data.length];
            for (int i = 0; i < data.length; i++) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        // Past the edge, the edge column counts.
                        int x = Math.max(0, Math.min(width - 1, i % width + dx));
                        int z = Math.max(0, Math.min(data.length / width - 1, i / width + dz));
                        blurred[i] += data[z * width + x] * (2 - Math.abs(dx)) * (2 - Math.abs(dz)) / 16;
                    }
                }
            }
            data = blurred;
        }
        int changed = 0;
        for (int i = 0; i < heights.length; i++) {
            int shift = (int) Math.round(data[i]) - heights[i];
            for (int y = min.getBlockY(); shift != 0 && y <= Math.max(heights[i], heights[i] + shift); y++) {
                BaseBlock block = y - shift <= heights[i] ? session.getBlock(at(min, width, i, y - shift)) : new BaseBlock(0, 0);
                changed += session.setBlock(at(min, width, i, y), block) ? 1 : 0;
            }
        }
        return changed;
    }

    private static Vector at(Vector min, int width, int i, int y) {
        return new Vector(min.getBlockX() + i % width, y, min.getBlockZ() + i / width);
    }
}
