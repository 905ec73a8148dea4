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
    /** The players who have a session, by their name in lower case. */
    private final Map<String, UUID> names = new HashMap<>();

    public SessionManager(WorldEdit worldEdit) {
        this.worldEdit = worldEdit;
    }

    /**
     * @return the actor's session, created on first use
     */
    public synchronized LocalSession get(Actor actor) {
        names.put(actor.getName().toLowerCase(), actor.getUniqueId());
        return sessions.computeIfAbsent(actor.getUniqueId(), id -> new LocalSession(worldEdit.getConfiguration()));
    }

    /**
     * @return the session of the player of that name, or null when the player has none
     */
    public synchronized LocalSession findByName(String name) {
        UUID id = names.get(name.toLowerCase());
        return id != null ? sessions.get(id) : null;
    }

}
