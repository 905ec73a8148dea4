/*
 * Registers five snapshot subcommands (list, use, sel, before and after) on a Piston
 * CommandManager and routes each call to a SnapshotCommands instance. A caller gets an instance
 * from builder(), supplies the command manager, container instance, permission condition generator
 * and, optionally, listeners through the fluent setters, and then calls build(). build()
 * dereferences the manager and the generator, so both must be set before it runs. At run time each
 * cmd$ method looks up the reflected target method, notifies listeners, reads injected values and
 * parsed arguments out of CommandParameters, invokes the container method and notifies listeners
 * of success or failure. A successful call returns 1.
 */
package com.sk89q.worldedit.command;

import com.google.common.collect.ImmutableList;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;
import com.sk89q.worldedit.world.World;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.ZonedDateTime;
import java.util.Collection;

import org.enginehub.piston.Command;
import org.enginehub.piston.CommandManager;
import org.enginehub.piston.CommandParameters;
import org.enginehub.piston.gen.CommandCallListener;
import org.enginehub.piston.gen.CommandRegistration;
import org.enginehub.piston.inject.Key;
import org.enginehub.piston.internal.RegistrationUtil;
import org.enginehub.piston.part.ArgAcceptingCommandFlag;
import org.enginehub.piston.part.CommandArgument;
import org.enginehub.piston.part.CommandParts;

public final class SnapshotCommandsRegistration
        implements CommandRegistration<SnapshotCommands>,
                   CommandPermissionsConditionGenerator.Registration {
    /**
     * Each key names a value type. Argument parts declare these keys through ofTypes, and the
     * extract$ methods read values back with the same keys, so an argument declared with
     * integer_Key is also read with integer_Key. The Actor, World and LocalSession keys are only
     * used to fetch injected values, never to declare parts.
     */
    private static final Key<Integer> integer_Key = Key.of(Integer.class);
    private static final Key<String> string_Key = Key.of(String.class);
    private static final Key<ZonedDateTime> zonedDateTime_Key = Key.of(ZonedDateTime.class);
    private static final Key<Actor> actor_Key = Key.of(Actor.class);
    private static final Key<World> world_Key = Key.of(World.class);
    private static final Key<LocalSession> localSession_Key = Key.of(LocalSession.class);
    /**
     * The manager, container and generator stay null until their setters run. build() needs the
     * manager and generator, and every cmd$ action needs the container.
     */
    private CommandManager commandManager;
    private SnapshotCommands containerInstance;
    private CommandPermissionsConditionGenerator commandPermissionsConditionGenerator;
    /**
     * Starts as an empty list in the constructor. It is replaced only by listeners(...), so the
     * before, after and throw notifications always have a list to iterate.
     */
    private ImmutableList<CommandCallListener> listeners;
    /**
     * The -p flag takes one required value named page. When the flag is omitted, the string "1" is
     * used and converted through integer_Key, so extract$page yields 1. Passing -p 3 yields 3.
     */
    private final ArgAcceptingCommandFlag pagePart =
            CommandParts.flag('p', TextComponent.of("Page of results to return"))
                    .withRequiredArg()
                    .argNamed(TranslatableComponent.of("page"))
                    .defaultsTo(ImmutableList.of("1"))
                    .ofTypes(ImmutableList.of(integer_Key))
                    .build();
    /**
     * Unlike pagePart, this part and the index and date parts below get an empty default list. No
     * fallback value is supplied when the argument is left out.
     */
    private final CommandArgument namePart =
            CommandParts.arg(TranslatableComponent.of("name"), TextComponent.of("Snapshot to use"))
                    .defaultsTo(ImmutableList.of())
                    .ofTypes(ImmutableList.of(string_Key))
                    .build();
    private final CommandArgument indexPart =
            CommandParts.arg(TranslatableComponent.of("index"),
                    TextComponent.of("The list ID to select"))
                    .defaultsTo(ImmutableList.of())
                    .ofTypes(ImmutableList.of(integer_Key))
                    .build();
    /**
     * One instance is shared by both the before and after registrations. It is parsed as a
     * ZonedDateTime through zonedDateTime_Key.
     */
    private final CommandArgument datePart =
            CommandParts.arg(TranslatableComponent.of("date"),
                    TextComponent.of("The soonest date that may be used"))
                    .defaultsTo(ImmutableList.of())
                    .ofTypes(ImmutableList.of(zonedDateTime_Key))
                    .build();

    /**
     * Private, so instances come only from builder(). The listener list is initialised here so a
     * registration built without listeners(...) still works.
     */
    private SnapshotCommandsRegistration() {
        this.listeners = ImmutableList.of();
    }

    /**
     * Returns a fresh, unconfigured registration. Every setter returns the same object, so calls
     * can be chained before build().
     */
    public static SnapshotCommandsRegistration builder() {
        return new SnapshotCommandsRegistration();
    }

    @Override
    public SnapshotCommandsRegistration commandManager(
            final CommandManager commandManager) {
        this.commandManager = commandManager;
        return this;
    }

    @Override
    public SnapshotCommandsRegistration containerInstance(
            final SnapshotCommands containerInstance) {
        this.containerInstance = containerInstance;
        return this;
    }

    @Override
    public SnapshotCommandsRegistration commandPermissionsConditionGenerator(
            final CommandPermissionsConditionGenerator commandPermissionsConditionGenerator) {
        this.commandPermissionsConditionGenerator = commandPermissionsConditionGenerator;
        return this;
    }

    @Override
    public SnapshotCommandsRegistration listeners(
            final Collection<CommandCallListener> listeners) {
        // ImmutableList.copyOf takes a copy, so later changes to the caller's collection do not
        // affect the registered commands. It throws on null elements.
        this.listeners = ImmutableList.copyOf(listeners);
        return this;
    }

    @Override
    public void build() {
        // Each register call fills in a builder with an empty alias list, a description, its
        // argument parts, an action bound to the matching cmd$ method, and a permission condition.
        // The condition is generated from the reflected SnapshotCommands method, so that method's
        // annotations decide who may run the command.
        this.commandManager.register("list", b -> {
            b.aliases(ImmutableList.of());
            b.description(TextComponent.of("List snapshots"));
            b.parts(ImmutableList.of(this.pagePart));
            b.action(this::cmd$list);
            // The Class[] must list the target method's parameter types in declaration order,
            // using int.class for a primitive int. The same array appears again in cmd$list, and
            // the two must agree.
            final Method commandMethod = RegistrationUtil
                    .getCommandMethod(SnapshotCommands.class, "list", new Class[]
                            {
                                Actor.class, World.class, int.class,
                            });
            final Command.Condition condition = this.commandPermissionsConditionGenerator
                    .generateCondition(commandMethod);
            b.condition(condition);
        });
        // The use command adds the injected LocalSession and takes the free-form name argument as
        // a String.
        this.commandManager.register("use", b -> {
            b.aliases(ImmutableList.of());
            b.description(TextComponent.of("Choose a snapshot to use"));
            b.parts(ImmutableList.of(this.namePart));
            b.action(this::cmd$use);
            final Method commandMethod = RegistrationUtil
                    .getCommandMethod(SnapshotCommands.class, "use", new Class[]
                            {
                                Actor.class, World.class, LocalSession.class,
                                String.class,
                            });
            final Command.Condition condition = this.commandPermissionsConditionGenerator
                    .generateCondition(commandMethod);
            b.condition(condition);
        });
        // sel has the same signature shape as use, but its argument is an int index converted
        // through integer_Key.
        this.commandManager.register("sel", b -> {
            b.aliases(ImmutableList.of());
            b.description(
                    TextComponent.of("Choose the snapshot based on the list id"));
            b.parts(ImmutableList.of(this.indexPart));
            b.action(this::cmd$sel);
            final Method commandMethod = RegistrationUtil
                    .getCommandMethod(SnapshotCommands.class, "sel", new Class[]
                            {
                                Actor.class, World.class, LocalSession.class,
                                int.class,
                            });
            final Command.Condition condition = this.commandPermissionsConditionGenerator
                    .generateCondition(commandMethod);
            b.condition(condition);
        });
        // before and after share datePart and the same parameter types. They differ only in the
        // name, the description and the container method they call.
        this.commandManager.register("before", b -> {
            b.aliases(ImmutableList.of());
            b.description(TextComponent.of("Choose the nearest snapshot before a date"));
            b.parts(ImmutableList.of(this.datePart));
            b.action(this::cmd$before);
            final Method commandMethod = RegistrationUtil
                    .getCommandMethod(SnapshotCommands.class, "before", new Class[]
                            {
                                Actor.class, World.class, LocalSession.class,
                                ZonedDateTime.class,
                            });
            final Command.Condition condition = this.commandPermissionsConditionGenerator
                    .generateCondition(commandMethod);
            b.condition(condition);
        });
        this.commandManager.register("after", b -> {
            b.aliases(ImmutableList.of());
            b.description(TextComponent.of("Choose the nearest snapshot after a date"));
            b.parts(ImmutableList.of(this.datePart));
            b.action(this::cmd$after);
            final Method commandMethod = RegistrationUtil
                    .getCommandMethod(SnapshotCommands.class, "after", new Class[]
                            {
                                Actor.class, World.class, LocalSession.class,
                                ZonedDateTime.class,
                            });
            final Command.Condition condition = this.commandPermissionsConditionGenerator
                    .generateCondition(commandMethod);
            b.condition(condition);
        });
    }

    /**
     * The flow is the same for every command. It looks up the method, fires the before-call
     * listeners, extracts the arguments in the target method's parameter order, and invokes the
     * method. It then fires the after-call listeners and returns 1, or fires the after-throw
     * listeners and rethrows.
     */
    private int cmd$list(final CommandParameters parameters)
            throws WorldEditException, IOException {
        final Method cmdMethod = RegistrationUtil.getCommandMethod(
                SnapshotCommands.class, "list", new Class[]{Actor.class, World.class, int.class, });
        // Listeners are notified before any argument is extracted. A failure in extract$ therefore
        // lands in the catch block and reaches listenersAfterThrow.
        RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            this.containerInstance.list(this.extract$actor(parameters),
                    this.extract$world(parameters), this.extract$page(parameters));
            // The target returns nothing, so the command result is the constant 1 and only
            // reflects that no exception escaped.
            int result = 1;
            // This sits inside the try, so an exception thrown by an after-call listener is also
            // reported through listenersAfterThrow before it propagates.
            RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    /**
     * This declares only IOException, unlike cmd$list. Precise rethrow limits the checked
     * exceptions to those the use method can throw.
     */
    private int cmd$use(final CommandParameters parameters) throws IOException {
        final Method cmdMethod = RegistrationUtil
                .getCommandMethod(SnapshotCommands.class, "use",
                        new Class[]{Actor.class, World.class, LocalSession.class, String.class, });
        RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            // Arguments are passed in the order of the reflected signature: actor, world, session,
            // then the parsed name.
            this.containerInstance.use(this.extract$actor(parameters),
                    this.extract$world(parameters), this.extract$session(parameters),
                    this.extract$name(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private int cmd$sel(final CommandParameters parameters) throws IOException {
        final Method cmdMethod = RegistrationUtil
                .getCommandMethod(SnapshotCommands.class, "sel",
                        new Class[]{Actor.class, World.class, LocalSession.class, int.class, });
        RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            // The index comes from indexPart through integer_Key and is unboxed to the int that
            // sel expects.
            this.containerInstance.sel(this.extract$actor(parameters),
                    this.extract$world(parameters), this.extract$session(parameters),
                    this.extract$index(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private int cmd$before(final CommandParameters parameters) throws IOException {
        final Method cmdMethod = RegistrationUtil
                .getCommandMethod(SnapshotCommands.class, "before", new Class[]
                        {
                            Actor.class, World.class, LocalSession.class,
                            ZonedDateTime.class,
                        });
        RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            // The date is the parsed ZonedDateTime from datePart. cmd$after below is identical
            // apart from the method name it looks up and calls.
            this.containerInstance.before(this.extract$actor(parameters),
                    this.extract$world(parameters), this.extract$session(parameters),
                    this.extract$date(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    private int cmd$after(final CommandParameters parameters) throws IOException {
        final Method cmdMethod = RegistrationUtil
                .getCommandMethod(SnapshotCommands.class, "after", new Class[]
                        {
                            Actor.class, World.class, LocalSession.class,
                            ZonedDateTime.class,
                        });
        RegistrationUtil.listenersBeforeCall(this.listeners, cmdMethod, parameters);
        try {
            this.containerInstance.after(this.extract$actor(parameters),
                    this.extract$world(parameters), this.extract$session(parameters),
                    this.extract$date(parameters));
            int result = 1;
            RegistrationUtil.listenersAfterCall(this.listeners, cmdMethod, parameters);
            return result;
        } catch (Throwable t) {
            RegistrationUtil.listenersAfterThrow(this.listeners, cmdMethod, parameters, t);
            throw t;
        }
    }

    /**
     * injectedValue returns an Optional for the key, and requireOptional unwraps it, receiving the
     * key and the label "actor" along with it. world and session follow the same pattern with
     * their own keys and labels.
     */
    private Actor extract$actor(final CommandParameters parameters) {
        return RegistrationUtil
                .requireOptional(actor_Key, "actor", parameters.injectedValue(actor_Key));
    }

    private World extract$world(final CommandParameters parameters) {
        return RegistrationUtil
                .requireOptional(world_Key, "world", parameters.injectedValue(world_Key));
    }

    /**
     * Reads the -p flag's single value as an Integer, which is unboxed to int. Without the flag,
     * the default "1" gives 1.
     */
    private int extract$page(final CommandParameters parameters) {
        return this.pagePart.value(parameters).asSingle(integer_Key);
    }

    private LocalSession extract$session(final CommandParameters parameters) {
        return RegistrationUtil.requireOptional(localSession_Key, "session",
                parameters.injectedValue(localSession_Key));
    }

    /**
     * Reads the single converted string of the name argument. It is used only by cmd$use.
     */
    private String extract$name(final CommandParameters parameters) {
        return this.namePart.value(parameters).asSingle(string_Key);
    }

    /**
     * Used only by cmd$sel. The Integer from integer_Key is unboxed to int.
     */
    private int extract$index(final CommandParameters parameters) {
        return this.indexPart.value(parameters).asSingle(integer_Key);
    }

    /**
     * Shared by cmd$before and cmd$after, since both read the same datePart.
     */
    private ZonedDateTime extract$date(final CommandParameters parameters) {
        return this.datePart.value(parameters).asSingle(zonedDateTime_Key);
    }
}
