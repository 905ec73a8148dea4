package com.sk89q.worldedit.util.collection;

import com.google.common.base.Preconditions;
import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A memory-efficient list of block records. Each record consists of a position and one or
 * two blocks, stored in segmented arrays. The position is kept as a single packed
 * {@code long} and each block is kept as an index into a shared palette of
 * {@link BaseBlock} instances.
 */
public final class PackedBlockList {
    /**
     * A record index splits into a segment and an offset. For example, index 40000 is in segment
     * 40000 >>> 15 = 1, at offset 40000 & 32767 = 7232.
     */
    private static final int SEGMENT_BITS = 15;
    private static final int SEGMENT_SIZE = 1 << SEGMENT_BITS;
    private static final int SEGMENT_MASK = SEGMENT_SIZE - 1;
    /**
     * Only the first segment starts small and doubles (64, 128, …, 32768). Later segments are
     * allocated at full size, so they never grow.
     */
    private static final int INITIAL_CAPACITY = 64;

    // x: 26 bits, y: 12 bits, z: 26 bits.
    private static final int XZ_LIMIT = 1 << 25;
    /**
     * With XZ_LIMIT = 2^25, x and z range over [-33554432, 33554431], which fits 26-bit two's
     * complement. With Y_LIMIT = 2^11, y ranges over [-2048, 2047], which fits 12 bits.
     */
    private static final int Y_LIMIT = 1 << 11;

    private final int columns;
    private final List<long[]> positions = new ArrayList<long[]>();
    private final List<int[]> blocks = new ArrayList<int[]>();

    private final List<BaseBlock> palette = new ArrayList<BaseBlock>();
    private final Map<Long, Integer> paletteIndex = new HashMap<Long, Integer>();

    // simple cache to speed things up
    private long lastKey = -1; // -1 never matches a valid key
    private int lastIndex;

    private int size;
    /**
     * Index of the next record to drain. It is shared by drain, drainEntries and remaining, and
     * only clear resets it.
     */
    private int head;

    /**
     * Create a new list, that can store records with the given number of blocks.
     *
     * @param columns The number of blocks per record, either 1 or 2
     */
    public PackedBlockList(int columns) {
        Preconditions.checkArgument(columns == 1 || columns == 2, "columns must be 1 or 2");
        this.columns = columns;
    }

    /**
     * Test whether a position can be stored in this type of list.
     *
     * @param position The position to test
     * @return Whether the position fits
     */
    public static boolean fits(Vector position) {
        int x = position.getBlockX();
        int y = position.getBlockY();
        int z = position.getBlockZ();
        // Upper bounds are exclusive, which matches the signed bit widths used by pack.
        return x >= -XZ_LIMIT && x < XZ_LIMIT && z >= -XZ_LIMIT && z < XZ_LIMIT && y >= -Y_LIMIT && y < Y_LIMIT;
    }

    /**
     * Add a record to this list with one block per position.
     *
     * @param position The position
     * @param block The block
     */
    public void add(Vector position, BaseBlock block) {
        Preconditions.checkArgument(columns == 1, "this list has two blocks per position");
        int index = append(position);
        // With one column, the block array holds one palette index per record. A null block is
        // stored as -1.
        blocks.get(index >>> SEGMENT_BITS)[index & SEGMENT_MASK] = paletteIndexOf(block);
    }

    /**
     * Add a record to this list with two blocks per position.
     *
     * @param position The position
     * @param block1 The first block
     * @param block2 The second block
     */
    public void add(Vector position, BaseBlock block1, BaseBlock block2) {
        Preconditions.checkArgument(columns == 2, "this list has one block per position");
        int index = append(position);
        int[] segment = blocks.get(index >>> SEGMENT_BITS);
        // Two columns are interleaved, so record 5 of a segment uses slots 10 and 11.
        int offset = (index & SEGMENT_MASK) * 2;
        segment[offset] = paletteIndexOf(block1);
        segment[offset + 1] = paletteIndexOf(block2);
    }

    /**
     * Append one record's position, growing the backing segment if required.
     *
     * @param position The position
     * @return The index of the appended record
     */
    private int append(Vector position) {
        Preconditions.checkArgument(fits(position), "position out of range: %s", position);

        int segment = size >>> SEGMENT_BITS;
        int offset  = size & SEGMENT_MASK;

        // The segment count equals the target segment only when the previous segment is full or
        // none exists yet.
        if (segment == positions.size()) {
            int capacity = segment == 0 ? INITIAL_CAPACITY : SEGMENT_SIZE;
            positions.add(new long[capacity]);
            blocks.add(new int[capacity * columns]);
        }

        long[] segmentPositions = positions.get(segment);
        // A segment can be full here only in the first segment, since later ones start at
        // SEGMENT_SIZE.
        if (offset == segmentPositions.length) {
            // Grow the segment gradually, capped at the maximum segment size.
            int capacity = Math.min(segmentPositions.length * 2, SEGMENT_SIZE);
            segmentPositions = Arrays.copyOf(segmentPositions, capacity);
            positions.set(segment, segmentPositions);
            blocks.set(segment, Arrays.copyOf(blocks.get(segment), capacity * columns));
        }

        segmentPositions[offset] = pack(position);
        // Returns the index before the increment, which is the new record's slot.
        return size++;
    }

    /**
     * Resolve the palette index of a block, adding it to the palette if needed. Blocks
     * without NBT data share one palette entry per id and data, holding a copy of the
     * block; blocks with NBT data always get their own entry.
     *
     * @param block The block, or null
     * @return The palette index, or -1 for null
     */
    private int paletteIndexOf(BaseBlock block) {
        if (block == null) {
            return -1;
        }

        // Blocks with NBT data are stored by reference with one entry each. They bypass the cache
        // and the map, so the palette grows once per such block.
        if (block.getNbtData() != null) {
            palette.add(block);
            return palette.size() - 1;
        }

        // The id goes above bit 16 and the data into the low 16 bits. For example, id 1 with data
        // 2 gives 0x10002 = 65538.
        long key = (((long) block.getId()) << 16) | (block.getData() & 0xFFFF);
        // Runs of identical blocks skip the map lookup and the Long boxing.
        if (key == lastKey) {
            return lastIndex;
        }

        Integer index = paletteIndex.get(key);
        if (index == null) {
            index = palette.size();
            // A new instance is stored, so later changes to the caller's block do not alter the
            // recorded entry.
            palette.add(new BaseBlock(block.getId(), block.getData()));
            paletteIndex.put(key, index);
        }

        lastKey = key;
        lastIndex = index;
        return index;
    }

    /**
     * Encode a position into a single long.
     *
     * @param position The position
     * @return The packed representation
     */
    private static long pack(Vector position) {
        // x sits in bits 38–63, z in bits 12–37 and y in bits 0–11. z and y are masked so that
        // their sign bits do not overwrite the fields above them.
        return (((long) position.getBlockX()) << 38)
                | ((position.getBlockZ() & 0x3FFFFFFL) << 12)
                | (position.getBlockY() & 0xFFFL);
    }

    /**
     * Get the total size of this list.
     *
     * @return The number of records
     */
    public int size() {
        return size;
    }

    /**
     * Get the position at the given index.
     *
     * @param index The index
     * @return The position
     */
    public BlockVector positionAt(int index) {
        long packed = positions.get(index >>> SEGMENT_BITS)[index & SEGMENT_MASK];
        int x = (int) (packed >> 38);
        // Shifting left by 26 drops x. The arithmetic shift right by 38 then brings z down with
        // its sign restored.
        int z = (int) (packed << 26 >> 38);
        // For example, y = -1 is stored as 0xFFF and comes back as -1 after the shifts.
        int y = (int) (packed << 52 >> 52);
        return new BlockVector(x, y, z);
    }

    /**
     * Get the block at the given index and column.
     *
     * @param index The index
     * @param column The column (0 for the first block, and 1 for the second block)
     * @return The block
     */
    public BaseBlock blockAt(int index, int column) {
        int paletteIndex = blocks.get(index >>> SEGMENT_BITS)[(index & SEGMENT_MASK) * columns + column];
        return paletteIndex < 0 ? null : palette.get(paletteIndex);
    }

    /**
     * Create an iterator that drains the entries in this list, releasing segments as they
     * are consumed. Note that this does not clear the palette.
     *
     * @return An iterator over the entries
     */
    public Iterator<Map.Entry<BlockVector, BaseBlock>> drain() {
        // This reads column 0 only, so on a two-column list it yields only the first block of each
        // record.
        return new Iterator<Map.Entry<BlockVector, BaseBlock>>() {
            @Override
            public boolean hasNext() {
                return head < size;
            }

            @Override
            public Map.Entry<BlockVector, BaseBlock> next() {
                if (head >= size) {
                    throw new NoSuchElementException();
                }

                Map.Entry<BlockVector, BaseBlock> entry = new AbstractMap.SimpleImmutableEntry<BlockVector, BaseBlock>(
                        positionAt(head), blockAt(head, 0));
                advance();
                return entry;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    public Iterator<Entry> drainEntries() {
        Preconditions.checkArgument(columns == 2, "this list has one block per position");

        return new Iterator<Entry>() {
            @Override
            public boolean hasNext() {
                return head < size;
            }

            @Override
            public Entry next() {
                if (head >= size) {
                    throw new NoSuchElementException();
                }

                Entry entry = new Entry(positionAt(head), blockAt(head, 0), blockAt(head, 1));
                advance();
                return entry;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    private void advance() {
        head++;
        // When head reaches a multiple of 32768, the previous segment is fully consumed. For
        // example, head 32768 releases segment 0. After that, its indexes can no longer be read. A
        // partly drained last segment is kept until clear.
        if ((head & SEGMENT_MASK) == 0) {
            // Release the segment that was fully consumed.
            int finished = (head - 1) >>> SEGMENT_BITS;
            // The slot is set to null rather than removed, so segment numbers of later records
            // stay valid.
            positions.set(finished, null);
            blocks.set(finished, null);
        }
    }

    /**
     * An entry returned by {@link #drainEntries()}.
     */
    public static final class Entry {
        public final BlockVector position;
        public final BaseBlock first;
        public final BaseBlock second;

        Entry(BlockVector position, BaseBlock first, BaseBlock second) {
            this.position = position;
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Get the number of records left to {@link #drain()}.
     *
     * @return The number of remaining records
     */
    public int remaining() {
        return size - head;
    }

    /**
     * Check whether there are records left to {@link #drain()}.
     *
     * @return Whether there are remaining records
     */
    public boolean hasRemaining() {
        return head < size;
    }

    /**
     * Remove all records, releasing the memory used.
     */
    public void clear() {
        positions.clear();
        blocks.clear();
        palette.clear();
        paletteIndex.clear();
        // The cache must be reset along with the palette, or a repeated key would return an index
        // into the emptied palette.
        lastKey = -1;
        size = 0;
        head = 0;
    }
}
