package com.sk89q.worldedit.command.util;

import com.google.common.base.Throwables;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.util.formatting.text.Component;

import java.util.concurrent.Callable;

/**
 * Runs a command's task that makes a reply.
 */
public final class WorldEditAsyncCommandBuilder {

    private WorldEditAsyncCommandBuilder() {
    }

    /**
     * Send the wait message, then the task's reply. The task runs on the server thread, right
     * after the wait message, as the session data it reads lives there.
     */
    public static void createAndSendMessage(Actor actor, Callable<Component> task, Component waitMessage) {
        actor.print(waitMessage);
        try {
            actor.print(task.call());
        } catch (Exception e) {
            Throwables.throwIfUnchecked(e);
            throw new RuntimeException(e);
        }
    }
}
