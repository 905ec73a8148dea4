package com.sk89q.worldedit.history.change;

/**
 * One recorded change of an edit, kept for undo and redo.
 */
public interface Change {
}
