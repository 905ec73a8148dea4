package com.sk89q.worldedit.session;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.extension.platform.Actor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps one session for each player, for as long as the server runs.
 */
public class SessionManager {

    private final WorldEdit worldEdit;
    private final Map<UUID, LocalSession> sessions = new HashMap<>();

    public SessionManager(WorldEdit worldEdit) {
        this.worldEdit = worldEdit;
    }

    /**
     * @return the actor's session, created on first use
     */
    public synchronized LocalSession get(Actor actor) {
        return sessions.computeIfAbsent(actor.getUniqueId(), id -> new LocalSession(worldEdit.getConfiguration()));
    }

}
