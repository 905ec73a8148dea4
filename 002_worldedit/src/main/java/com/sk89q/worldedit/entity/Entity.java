package com.sk89q.worldedit.entity;

import com.sk89q.worldedit.extent.Extent;

/**
 * Something that is in an extent.
 */
public interface Entity {

    Extent getExtent();

}
