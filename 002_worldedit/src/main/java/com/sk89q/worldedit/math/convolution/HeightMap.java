package com.sk89q.worldedit.math.convolution;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.MaxChangedBlocksException;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.blocks.BlockType;
import com.sk89q.worldedit.regions.Region;

/**
 * The terrain heights of a region's columns, smoothed and written back by //smooth and the smooth
 * brush.
 */
public class HeightMap {

    private final EditSession session;
    private final int minX;
    private final int minY;
    private final int minZ;
    private final int width;
    private final int length;
    private final int[] heights;

    /**
     * @param naturalOnly whether only natural terrain counts as ground
     */
    public HeightMap(EditSession session, Region region, boolean naturalOnly) {
        this.session = session;
        Vector min = region.getMinimumPoint();
        Vector max = region.getMaximumPoint();
        minX = min.getBlockX();
        minY = min.getBlockY();
        minZ = min.getBlockZ();
        width = max.getBlockX() - minX + 1;
        length = max.getBlockZ() - minZ + 1;
        heights = new int[width * length];
        for (int i = 0; i < heights.length; i++) {
            // The highest ground block of the column, or just under the region when there is none.
            int y = max.getBlockY();
            while (y >= minY && !isGround(session.getBlock(column(i, y)).getType(), naturalOnly)) {
                y--;
            }
            heights[i] = y;
        }
    }

    private static boolean isGround(int id, boolean naturalOnly) {
        return naturalOnly ? BlockType.isNaturalTerrain(id) : id != 0;
    }

    private Vector column(int i, int y) {
        return new Vector(minX + i % width, y, minZ + i / width);
    }

    /**
     * Blur the heights the given number of times with a 3x3 binomial kernel, then move each column
     * up or down to its new height.
     *
     * @return the number of blocks changed
     */
    public int smooth(int iterations) throws MaxChangedBlocksException {
        double[] data = new double[heights.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = heights[i];
        }
        for (int n = 0; n < iterations; n++) {
            double[] blurred = new double[data.length];
            for (int i = 0; i < data.length; i++) {
                int x = i % width;
                int z = i / width;
                double sum = 0;
                for (int dz = -1; dz <= 1; dz++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        // Columns past the edge take the height of the nearest edge column.
                        int nx = Math.max(0, Math.min(width - 1, x + dx));
                        int nz = Math.max(0, Math.min(length - 1, z + dz));
                        sum += data[nz * width + nx] * (2 - Math.abs(dx)) * (2 - Math.abs(dz));
                    }
                }
                blurred[i] = sum / 16;
            }
            data = blurred;
        }
        int changed = 0;
        for (int i = 0; i < heights.length; i++) {
            int height = heights[i];
            int shift = (int) Math.round(data[i]) - height;
            if (shift == 0) {
                continue;
            }
            // The column from the bottom of the region up to the higher of both tops moves by the
            // shift, reading the world as it was, since the edit is queued. Averages of heights
            // stay inside the region.
            for (int y = minY; y <= Math.max(height, height + shift); y++) {
                int from = y - shift;
                BaseBlock block = from <= height ? session.getBlock(column(i, from)) : new BaseBlock(0, 0);
                if (session.setBlock(column(i, y), block)) {
                    changed++;
                }
            }
        }
        return changed;
    }
}
