/*
 * Keeps an edit's changes in the order add receives them. forwardIterator walks them from first to
 * last, and backwardIterator from last to first.
 */
package com.sk89q.worldedit.history.changeset;

import com.google.common.collect.Lists;
import com.sk89q.worldedit.history.change.Change;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The changes of an edit, in the order they were made.
 */
public class ArrayListHistory {

    private final List<Change> changes = new ArrayList<>();

    public void add(Change change) {
        changes.add(change);
    }

    public Iterator<Change> forwardIterator() {
        return changes.iterator();
    }

    public Iterator<Change> backwardIterator() {
        // Lists.reverse gives a reversed view rather than a copy, so the iterator reads the live
        // list from its end.
        return Lists.reverse(changes).iterator();
    }

    public int size() {
        return changes.size();
    }

}
