package com.sk89q.worldedit.command.brigadier;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.world.World;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.command.ICommandSender;

import org.enginehub.piston.Command;
import org.enginehub.piston.CommandManager;
import org.enginehub.piston.CommandParameters;
import org.enginehub.piston.gen.CommandRegistration;
import org.enginehub.piston.inject.Key;
import org.enginehub.piston.part.ArgAcceptingCommandFlag;
import org.enginehub.piston.part.CommandArgument;
import org.enginehub.piston.part.CommandPart;

/**
 * The mod's command manager for generated registrations: each registered command becomes a
 * literal with its arguments and value flags, run through {@link CommandRunner}.
 */
public final class RegisteredCommands {

    /** What a command method may take besides its parts, from the {@link CommandCall}. */
    private static final Set<Key<?>> INJECTED = ImmutableSet.of(Key.of(Actor.class), Key.of(World.class),
            Key.of(LocalSession.class), Key.of(EditSession.class));

    private RegisteredCommands() {
    }

    /**
     * Builds the registration's commands for the container on a manager of their own and adds them
     * to the dispatcher under the literal {@code group} and its aliases, or at the root when
     * {@code group} is null.
     */
    public static <C, R extends CommandRegistration<C> & CommandPermissionsConditionGenerator.Registration> void register(
            CommandDispatcher<ICommandSender> dispatcher, String group, R registration, C container, String... groupAliases) {
        CommandManager manager = new CommandManager();
        manager.addConverter(Key.of(Integer.class), Integer::valueOf);
        manager.addConverter(Key.of(ZonedDateTime.class), RegisteredCommands::date);
        registration.commandPermissionsConditionGenerator(new CommandPermissionsConditionGenerator());
        registration.commandManager(manager).containerInstance(container).build();

        LiteralCommandNode<ICommandSender> groupNode = group == null ? null
                : Nodes.literal(group).executes(Nodes.USAGE).build();
        for (Command command : manager.getCommands()) {
            LiteralCommandNode<ICommandSender> node = node(manager, group, command);
            if (groupNode == null) {
                Nodes.register(dispatcher, node, command.getAliases().toArray(new String[0]));
            } else {
                groupNode.addChild(node);
                for (String alias : command.getAliases()) {
                    groupNode.addChild(Nodes.alias(alias, node));
                }
            }
        }
        if (groupNode != null) {
            Nodes.register(dispatcher, groupNode, groupAliases);
        }
    }

    private static LiteralCommandNode<ICommandSender> node(CommandManager manager, String group, Command command) {
        String description = ((TextComponent) command.getDescription()).content();
        com.mojang.brigadier.Command<ICommandSender> run = CommandRunner.run(null, call -> invoke(manager, command, call));
        List<CommandArgument> arguments = new ArrayList<>();
        Flags flags = Flags.of("");
        for (CommandPart part : command.getParts()) {
            if (part instanceof CommandArgument) {
                arguments.add((CommandArgument) part);
            } else {
                ArgAcceptingCommandFlag flag = (ArgAcceptingCommandFlag) part;
                flags = flags.value(flag.getName(), flag.getArgumentName());
            }
        }
        // Built from the last argument back: a node runs the command when every argument after
        // it may be left out, else it shows the usage.
        ArgumentBuilder<ICommandSender, ?> next = null;
        boolean runs = true;
        for (int i = arguments.size() - 1; i >= -1; i--) {
            ArgumentBuilder<ICommandSender, ?> builder = i < 0
                    ? (group == null ? Nodes.literal(command.getName(), description) : Nodes.sub(group, command.getName(), description))
                    : Nodes.word(arguments.get(i).getName());
            builder.executes(runs ? run : Nodes.USAGE);
            if (next != null) {
                builder.then(next);
            }
            next = builder;
            runs = runs && i >= 0 && !arguments.get(i).isRequired();
        }
        return Nodes.withFlags((LiteralArgumentBuilder<ICommandSender>) next, flags);
    }

    private static void invoke(CommandManager manager, Command command, CommandCall call) throws Exception {
        Map<CommandPart, List<String>> values = new HashMap<>();
        for (CommandPart part : command.getParts()) {
            String text = part instanceof CommandArgument ? call.string(((CommandArgument) part).getName(), null)
                    : call.flagValue(((ArgAcceptingCommandFlag) part).getName());
            if (text != null) {
                values.put(part, List.of(text));
            }
        }
        CommandParameters parameters = new CommandParameters(manager, values, Maps.asMap(INJECTED, key -> inject(call, key)));
        if (!command.getCondition().test(parameters)) {
            throw new CommandFailure("You are not permitted to do that. Are you in the right mode?");
        }
        command.getAction().run(parameters);
    }

    /** Each value is taken only when the command asks for it, so an edit session only then. */
    private static Object inject(CommandCall call, Key<?> key) {
        Class<?> type = key.type();
        return type == Actor.class ? call.actor() : type == World.class ? call.world()
                : type == LocalSession.class ? call.session() : call.editSession();
    }

    /**
     * An ISO date (its start) or date-time, such as {@code 2024-05-01} or {@code 2024-05-01T12:00};
     * in the server's zone unless it names one.
     */
    private static ZonedDateTime date(String text) {
        try {
            return text.contains("T") ? ZonedDateTime.parse(text, DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneId.systemDefault()))
                    : LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault());
        } catch (DateTimeParseException e) {
            throw new CommandFailure("Date expected, such as 2024-05-01 or 2024-05-01T12:00; string \"" + text + "\" given.");
        }
    }
}
