package com.sk89q.worldedit.session.request;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.world.World;

/**
 * What the current thread is working on: the world, session and edit session of a command or of
 * a scheduled step.
 */
public final class Request {

    private static final ThreadLocal<Request> CURRENT = ThreadLocal.withInitial(Request::new);

    private World world;
    private LocalSession session;
    private EditSession editSession;

    private Request() {
    }

    public static Request request() {
        return CURRENT.get();
    }

    /**
     * Start the thread on an empty request.
     */
    public static void reset() {
        CURRENT.remove();
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public LocalSession getSession() {
        return session;
    }

    public void setSession(LocalSession session) {
        this.session = session;
    }

    public EditSession getEditSession() {
        return editSession;
    }

    public void setEditSession(EditSession editSession) {
        this.editSession = editSession;
    }

}
