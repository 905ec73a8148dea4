package com.sk89q.worldedit.extension.input;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.world.World;

/**
 * What typed input is parsed for: who typed it, where, and how strictly.
 */
public class ParserContext {

    private Actor actor;
    private World world;
    private LocalSession session;
    private boolean restricted = true;
    private boolean preferringWildcard;

    public Actor getActor() {
        return actor;
    }

    public void setActor(Actor actor) {
        this.actor = actor;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public void setSession(LocalSession session) {
        this.session = session;
    }

    /**
     * @return whether the configuration's disallowed blocks are refused
     */
    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /**
     * @return whether a block typed without a data value matches any data value
     */
    public boolean isPreferringWildcard() {
        return preferringWildcard;
    }

    public void setPreferringWildcard(boolean preferringWildcard) {
        this.preferringWildcard = preferringWildcard;
    }

}
