/*
 * Registers a single restore command, with the extra alias /restore, on a Piston CommandManager
 * and routes it to SnapshotUtilCommands.restore. Setup follows the usual order: builder(), then
 * the manager, container, condition generator and optional listeners, then build(). build() reads
 * the manager and generator, so both must be set first. Each call passes the injected actor,
 * world, LocalSession and EditSession together with an optional snapshot name, and notifies
 * listeners around it.
 */
package com.sk89q.worldedit.command;

import com.google.common.collect.ImmutableList;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;
import com.sk89q.worldedit.world.World;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;

import org.enginehub.piston.Command;
import org.enginehub.piston.CommandManager;
import org.enginehub.piston.CommandParameters;
import org.enginehub.piston.gen.CommandCallListener;
import org.enginehub.piston.gen.CommandRegistration;
import org.enginehub.piston.inject.Key;
import org.enginehub.piston.internal.RegistrationUtil;
import org.enginehub.piston.part.CommandArgument;
import org.enginehub.piston.part.CommandParts;

public final class SnapshotUtilCommandsRegistration
        implements CommandRegistration<SnapshotUtilCommands>,
                   CommandPermissionsConditionGenerator.Registration {
    private static final Key<String> string_Key = Key.of(String.class);
    private static final Key<Actor> actor_Key = Key.of(Actor.class);
    private static final Key<World> world_Key = Key.of(World.class);
    private static final Key<LocalSession> localSession_Key = Key.of(LocalSession.class);
    /**
     * Unlike the other keys, EditSession is injected per call rather than parsed from input, so
     * restore receives an edit session without the user supplying one.
     */
    private static final Key<EditSession> editSession_Key = Key.of(EditSession.class);
    private CommandManager commandManager;
    private SnapshotUtilCommands containerInstance;
    private CommandPermissionsConditionGenerator commandPermissionsConditionGenerator;
    private ImmutableList<CommandCallListener> listeners;
    /**
     * The default is a list holding one empty string, not an empty list. Omitting the argument
     * therefore still yields a value: restore receives "" rather than a name.
     */
    private final CommandArgument snapshotNamePart =
            CommandParts.arg(TranslatableComponent.of("snapshot"),
                    TextComponent.of("The snapshot to restore"))
                    .defaultsTo(ImmutableList.of(""))
                    .ofTypes(ImmutableList.of(string_Key))
                    .build();

    /**
     * Private, so instances come only from builder(). The listeners start empty so cmd$restore can
     * notify them even if listeners(...) is never called.
     */
    private SnapshotUtilCommandsRegistration() {
        this.listeners = ImmutableList.of();
    }

    public static SnapshotUtilCommandsRegistration builder() {
        return new SnapshotUtilCommandsRegistration();
    }

    @Override
    public SnapshotUtilCommandsRegistration commandManager(
            final CommandManager commandManager) {
        this.commandManager = commandManager;
        return this;
    }

    @Override
    public SnapshotUtilCommandsRegistration containerInstance(
            final SnapshotUtilCommands containerInstance) {
        this.containerInstance = containerInstance;
        return this;
    }

    @Override
    public SnapshotUtilCommandsRegistration commandPermissionsConditionGenerator(
            final CommandPermissionsConditionGenerator commandPermissionsConditionGenerator) {
        this.commandPermissionsConditionGenerator = commandPermissionsConditionGenerator;
        return this;
    }

    @Override
    public SnapshotUtilCommandsRegistration listeners(
            final Collection<CommandCallListener> listeners) {
        // Copies the given collection with ImmutableList.copyOf, so later changes by the caller
        // are not seen. A null element makes the copy throw.
        this.listeners = ImmutableList.copyOf(listeners);
        return this;
    }

    @Override
    public void build() {
        this.commandManager.register("restore", b -> {
            // "/restore" is registered as an alias, so the command answers to both "restore" and
            // "/restore".
            b.aliases(ImmutableList.of("/restore"));
            b.description(TextComponent.of("Restore the selection from a snapshot"));
            b.parts(ImmutableList.of(this.snapshotNamePart));
            b.action(this::cmd$restore);
            // The Class[] must match restore's parameters in order: Actor, World, LocalSession,
            // EditSession, String. The same array is repeated in cmd$restore for the per-call
            // lookup.
            final Method commandMethod = RegistrationUtil
                    .getCommandMethod(SnapshotUtilCommands.class, "restore", new Class[]
                            {
                                Actor.class, World.class, LocalSession.class,
                                EditSession.class, String.class,
                            });
            // The permission condition is derived from the reflected restore method, so its
            // annotations control access to both names.
            final Command.Condition condition = this.commandPermissionsConditionGenerator
                    .generateCondition(commandMethod);
            b.condition(condition);
        });
    }

    /**
     * Listeners are told before extraction, so failed injection or conversion is reported through
     * listenersAfterThrow. On success the result is 1. Any Throwable is reported and then rethrown
     * unchanged.
     */
    private int cmd$restore(final CommandParameters parameters)
            throws WorldEditException, IOException {
        final Method cmdMethod = RegistrationUtil
                .getCommandMethod(SnapshotUtilCommands.class, "restore", new Class[]
                        {
                            Actor.class, World.class, LocalSession.class,
                            EditSession.class, String.class,
                        });
        RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            // Arguments follow the reflected signature order: actor, world, session, editSession,
            // then the snapshot name, which may be "".
            this.containerInstance.restore(this.extract$actor(parameters),
                    this.extract$world(parameters), this.extract$session(parameters),
                    this.extract$editSession(parameters),
                    this.extract$snapshotName(parameters));
            // restore's own outcome is not used. The result is the constant 1 once the call
            // returns normally.
            int result = 1;
            RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private Actor extract$actor(final CommandParameters parameters) {
        return RegistrationUtil
                .requireOptional(actor_Key, "actor", parameters.injectedValue(actor_Key));
    }

    private World extract$world(final CommandParameters parameters) {
        return RegistrationUtil
                .requireOptional(world_Key, "world", parameters.injectedValue(world_Key));
    }

    private LocalSession extract$session(final CommandParameters parameters) {
        return RegistrationUtil.requireOptional(localSession_Key, "session",
                parameters.injectedValue(localSession_Key));
    }

    /**
     * Unwraps the injected EditSession through requireOptional with the label "editSession",
     * matching the pattern used for actor, world and session.
     */
    private EditSession extract$editSession(final CommandParameters parameters) {
        return RegistrationUtil.requireOptional(editSession_Key, "editSession",
                parameters.injectedValue(editSession_Key));
    }

    /**
     * Returns the single converted string. When the argument is omitted, this is the empty default
     * from snapshotNamePart.
     */
    private String extract$snapshotName(final CommandParameters parameters) {
        return this.snapshotNamePart.value(parameters).asSingle(string_Key);
    }
}
