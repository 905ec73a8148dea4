/*
 * Picks a block at random for each position, with chances in proportion to the weights given
 * through add; the position plays no part. add keeps blocks and weights aligned by index and keeps
 * total as their sum.
 */
package com.sk89q.worldedit.function.pattern;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Chooses among blocks at random, each by its weight; a single block is always chosen.
 */
public class RandomPattern implements Pattern {

    private final Random random = new Random();
    private final List<BaseBlock> blocks = new ArrayList<>();
    private final List<Double> weights = new ArrayList<>();
    private double total;

    public void add(BaseBlock block, double weight) {
        blocks.add(block);
        weights.add(weight);
        total += weight;
    }

    @Override
    public BaseBlock apply(Vector position) {
        double pick = random.nextDouble() * total;
        // The loop subtracts weights until the pick drops below zero. With weights 1 and 3 (total
        // 4), a pick of 0.6 becomes -0.4 and gives the first block, while 2.5 becomes 1.5 and
        // falls through to the last block, which is never tested.
        for (int i = 0; i < blocks.size() - 1; i++) {
            pick -= weights.get(i);
            if (pick < 0) {
                return blocks.get(i);
            }
        }
        return blocks.get(blocks.size() - 1);
    }

}
