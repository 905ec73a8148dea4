package com.sk89q.worldedit.session;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.extension.platform.Actor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps one session for each player, for as long as the server runs.
 *
 * <p>That session is the player's {@code current} one; the player may keep more under other names.
 */
public class SessionManager {

    /** How many sessions a player may hold, current included, before a save under a new name is refused. */
    private static final int MAX_SESSIONS = 10;

    private final WorldEdit worldEdit;
    private final Map<UUID, LocalSession> sessions = new HashMap<>();
    private final Map<UUID, Map<String, LocalSession>> named = new HashMap<>();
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
     * @return the current session of the player of that name, or null when the player has none
     */
    public synchronized LocalSession findByName(String name) {
        UUID id = names.get(name.toLowerCase());
        return id != null ? sessions.get(id) : null;
    }

    /**
     * @return the actor's session of that name, or {@code null}
     */
    public synchronized SessionHolder getHolderIfPresent(Actor actor, String name) {
        LocalSession session = name.equals("current") ? sessions.get(actor.getUniqueId()) : named(actor).get(name);
        return session == null ? null : new SessionHolder(session);
    }

    public synchronized void setSession(Actor actor, String name, SessionHolder holder) {
        if (name.equals("current")) {
            sessions.put(actor.getUniqueId(), holder.session);
        } else {
            named(actor).put(name, holder.session);
        }
    }

    public synchronized void deleteSession(Actor actor, String name) {
        if (name.equals("current")) {
            sessions.remove(actor.getUniqueId());
        } else {
            named(actor).remove(name);
        }
    }

    /**
     * @return the actor's sessions by name, current included
     */
    public synchronized Map<String, SessionHolder> listSessions(Actor actor) {
        Map<String, SessionHolder> list = new HashMap<>();
        named(actor).forEach((name, session) -> list.put(name, new SessionHolder(session)));
        LocalSession current = sessions.get(actor.getUniqueId());
        if (current != null) {
            list.put("current", new SessionHolder(current));
        }
        return list;
    }

    /**
     * @return whether the actor holds fewer sessions than allowed
     */
    public synchronized boolean checkSize(Actor actor) {
        return listSessions(actor).size() < MAX_SESSIONS;
    }

    /**
     * @return whether the actor holds a session of that name already
     */
    public synchronized boolean checkName(Actor actor, String name) {
        return listSessions(actor).containsKey(name);
    }

    private Map<String, LocalSession> named(Actor actor) {
        return named.computeIfAbsent(actor.getUniqueId(), id -> new HashMap<>());
    }

    /**
     * A session kept under a name; the same session may be kept under several.
     */
    public static final class SessionHolder {
        private final LocalSession session;

        SessionHolder(LocalSession session) {
            this.session = session;
        }
    }

}
