/*
 * Registers the five session commands with a Piston CommandManager and forwards each call to the
 * matching SessionCommands method. The builder-style setters fill in shared state: commandManager
 * must be set before build(), and the condition generator and container instance must be set
 * before the registration lambdas and actions use them. The listeners field starts out empty. For
 * each command, build() sets the name, description, argument parts, the action, and a permission
 * condition generated from the reflected container method. Each cmd$ action notifies listeners,
 * pulls typed arguments out of CommandParameters through the extract$ helpers, and calls the
 * container. It then notifies listeners of success, or of the throw before rethrowing it.
 */
package com.sk89q.worldedit.command;

import com.google.common.collect.ImmutableList;
import com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;

import java.lang.reflect.Method;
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

/**
 * Generated from {@link SessionCommands}. Do not modify this file directly.
 */
public final class SessionCommandsRegistration implements CommandRegistration<SessionCommands>, CommandPermissionsConditionGenerator.Registration {
  /**
   * Keys used to convert argument values to the types the container methods take.
   */
  private static final Key<String> stringKey = Key.of(String.class);
  private static final Key<Integer> integerKey = Key.of(Integer.class);

  /**
   * Key for the actor, which comes from injected values rather than from command text.
   */
  private static final Key<Actor> actorKey = Key.of(Actor.class);


  /**
   * Stays null until commandManager() is called, and build() uses it directly.
   */
  private CommandManager commandManager;

  private SessionCommands containerInstance;
  private CommandPermissionsConditionGenerator commandPermissionsConditionGenerator;
  /**
   * Starts empty so actions work even when listeners() is never called.
   */
  private ImmutableList<CommandCallListener> listeners =
      ImmutableList.of();

  /**
   * One part shared by load, save, delete and swap; its values are read as a single String through
   * stringKey.
   */
  private final CommandArgument sessionnamePart =
      CommandParts.arg(TranslatableComponent.of("sessionname"), TextComponent.of("File name."))
          .defaultsTo(ImmutableList.of())
          .ofTypes(ImmutableList.of(stringKey))
          .build();

  /**
   * The -p flag needs a value and defaults to "1", which integerKey converts; "/session list" with
   * no flag therefore asks for page 1.
   */
  private final ArgAcceptingCommandFlag pagePart =
      CommandParts.flag('p', TextComponent.of("Page to view."))
      .withRequiredArg()
        .argNamed(TranslatableComponent.of("page"))
          .defaultsTo(ImmutableList.of("1"))
      .ofTypes(ImmutableList.of(integerKey))
      .build();

  /**
   * Instances come only from builder().
   */
  private SessionCommandsRegistration() {
  }

  public static SessionCommandsRegistration builder() {
    return new SessionCommandsRegistration();
  }

  @Override
  public SessionCommandsRegistration commandManager(CommandManager instance) {
    this.commandManager = instance;
    return this;
  }

  @Override
  public SessionCommandsRegistration containerInstance(SessionCommands instance) {
    this.containerInstance = instance;
    return this;
  }

  @Override
  public SessionCommandsRegistration commandPermissionsConditionGenerator(CommandPermissionsConditionGenerator instance) {
    this.commandPermissionsConditionGenerator = instance;
    return this;
  }

  @Override
  public SessionCommandsRegistration listeners(Collection<CommandCallListener> listeners) {
	// ImmutableList.copyOf takes a snapshot, so later changes to the caller's collection have no
	// effect; a null element throws NullPointerException.
	this.listeners = ImmutableList.copyOf(listeners);
    return this;
  }

  @Override
  public void build() {
    commandManager.register("load", b -> {
      b.aliases(ImmutableList.of());
      b.description(TextComponent.of("load saved session"));
      b.parts(ImmutableList.of(sessionnamePart));
      b.action(this::cmd$load);
      // The reflective lookup must match the container's signature (Actor, String) exactly. The
      // generator builds the permission condition from that method, which carries the
      // @CommandPermissions annotation.
      Method commandMethod =
          RegistrationUtil.getCommandMethod(SessionCommands.class, "load", Actor.class, String.class);
      Command.Condition
          condition =
          commandPermissionsConditionGenerator.generateCondition(commandMethod);
      b.condition(condition);
    });
    commandManager.register("save", b -> {
      b.aliases(ImmutableList.of());
      b.description(TextComponent.of("save current session"));
      b.parts(ImmutableList.of(sessionnamePart));
      b.action(this::cmd$save);
      Method commandMethod =
          RegistrationUtil.getCommandMethod(SessionCommands.class, "save", Actor.class, String.class);
      Command.Condition
          condition =
          commandPermissionsConditionGenerator.generateCondition(commandMethod);
      b.condition(condition);
    });
    commandManager.register("delete", b -> {
      b.aliases(ImmutableList.of());
      b.description(TextComponent.of("delete given session"));
      b.parts(ImmutableList.of(sessionnamePart));
      b.action(this::cmd$delete);
      Method commandMethod =
          RegistrationUtil.getCommandMethod(SessionCommands.class, "delete", Actor.class, String.class);
      Command.Condition
          condition =
          commandPermissionsConditionGenerator.generateCondition(commandMethod);
      b.condition(condition);
    });
    commandManager.register("swap", b -> {
      b.aliases(ImmutableList.of());
      b.description(TextComponent.of("swap the given session with your current one"));
      b.parts(ImmutableList.of(sessionnamePart));
      b.action(this::cmd$swap);
      Method commandMethod =
          RegistrationUtil.getCommandMethod(SessionCommands.class, "swap", Actor.class, String.class);
      Command.Condition
          condition =
          commandPermissionsConditionGenerator.generateCondition(commandMethod);
      b.condition(condition);
    });
    commandManager.register("list", b -> {
      b.aliases(ImmutableList.of());
      b.description(TextComponent.of("list all your saved sessions"));
      b.parts(ImmutableList.of(pagePart));
      b.action(this::cmd$list);
      Method commandMethod =
          RegistrationUtil.getCommandMethod(SessionCommands.class, "list", Actor.class, int.class);
      Command.Condition
          condition =
          commandPermissionsConditionGenerator.generateCondition(commandMethod);
      b.condition(condition);
    });
  }

  /**
   * The Method is looked up again on every call so that listeners receive it along with the
   * parameters.
   */
  private int cmd$load(CommandParameters parameters) {
    Method cmdMethod =
        RegistrationUtil.getCommandMethod(SessionCommands.class, "load", Actor.class, String.class);
    RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
    try {
      containerInstance.load(
          extract$actor(parameters),
          extract$sessionname(parameters)
      );
      // The result is 1 whether or not the session was found; the outcome reaches the user only
      // through the printed messages.
      int result = 1;
      RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
      return result;
    } catch (Throwable t) {
      // Listeners learn of the failure, and then the original throwable goes on to the command
      // manager.
      RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
      throw t;
    }
  }

  private int cmd$save(CommandParameters parameters) {
    Method cmdMethod =
        RegistrationUtil.getCommandMethod(SessionCommands.class, "save", Actor.class, String.class);
    RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
    try {
      containerInstance.save(
          extract$actor(parameters),
          extract$sessionname(parameters)
      );
      // As with load, the result is always 1; an unsaved session shows up only in the messages.
      int result = 1;
      RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
      return result;
    } catch (Throwable t) {
      RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
      throw t;
    }
  }

  private int cmd$delete(CommandParameters parameters) {
    Method cmdMethod =
        RegistrationUtil.getCommandMethod(SessionCommands.class, "delete", Actor.class, String.class);
    RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
    try {
      containerInstance.delete(
          extract$actor(parameters),
          extract$sessionname(parameters)
      );
      // Always 1, even when no slot with the given name existed.
      int result = 1;
      RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
      return result;
    } catch (Throwable t) {
      RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
      throw t;
    }
  }

  private int cmd$swap(CommandParameters parameters) {
    Method cmdMethod =
        RegistrationUtil.getCommandMethod(SessionCommands.class, "swap", Actor.class, String.class);
    RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
    try {
      containerInstance.swap(
          extract$actor(parameters),
          extract$sessionname(parameters)
      );
      // Always 1, including when the swap was refused for a missing slot.
      int result = 1;
      RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
      return result;
    } catch (Throwable t) {
      RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
      throw t;
    }
  }

  private int cmd$list(CommandParameters parameters) {
    Method cmdMethod =
        RegistrationUtil.getCommandMethod(SessionCommands.class, "list", Actor.class, int.class);
    RegistrationUtil.listenersBeforeCall(listeners, cmdMethod, parameters);
    try {
      containerInstance.list(
          extract$actor(parameters),
          extract$page(parameters)
      );
      // Returns 1 once the list task has been handed to the async builder; the page arrives later.
      int result = 1;
      RegistrationUtil.listenersAfterCall(listeners, cmdMethod, parameters);
      return result;
    } catch (Throwable t) {
      RegistrationUtil.listenersAfterThrow(listeners, cmdMethod, parameters, t);
      throw t;
    }
  }

  /**
   * The actor comes from the injected value under actorKey and is passed through
   * RegistrationUtil.requireOptional under the name "actor".
   */
  private Actor extract$actor(CommandParameters parameters) {
    return RegistrationUtil.requireOptional(
        actorKey,
        "actor",
        parameters.injectedValue(actorKey)
    );
  }

  private String extract$sessionname(CommandParameters parameters) {
    // asSingle reads one String value from the shared sessionname part.
    return sessionnamePart.value(parameters).asSingle(stringKey);
  }

  private int extract$page(CommandParameters parameters) {
    // Unboxes the single Integer value; when -p is omitted, this is the default of 1.
    return pagePart.value(parameters).asSingle(integerKey).intValue();
  }
}
