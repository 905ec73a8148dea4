/*
 * Helpers for building Brigadier command trees over ICommandSender. They cover shorthand builders
 * for literals and typed arguments, and a static description registry keyed by a name or by "group
 * name". withFlags rebuilds a literal so that flag nodes redirect back to it and can come before
 * its arguments, and register attaches a node and its alias literals to a dispatcher root. USAGE
 * and usageLines walk a node's children to print usage lines, showing flag children as bracketed
 * options rather than as separate paths.
 */
package com.sk89q.worldedit.command.brigadier;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.SingleRedirectModifier;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public final class Nodes {
   /**
    * Keys are bare names or "group name" strings. Registering the same key again overwrites the
    * earlier text.
    */
   private static final Map<String, String> DESCRIPTIONS = new HashMap<>();

   private Nodes() {
   }

   public static LiteralArgumentBuilder<ICommandSender> literal(String name) {
      return LiteralArgumentBuilder.literal(name);
   }

   public static LiteralArgumentBuilder<ICommandSender> literal(String name, String description) {
      DESCRIPTIONS.put(name, description);
      return LiteralArgumentBuilder.literal(name);
   }

   /**
    * Returns "" rather than null for a name that was never registered.
    */
   public static String descriptionOf(String name) {
      String description = DESCRIPTIONS.get(name);
      return description == null ? "" : description;
   }

   /**
    * Registers under "group name" so the same subcommand name can carry different descriptions in
    * different groups. The node itself uses only the bare name.
    */
   public static LiteralArgumentBuilder<ICommandSender> sub(String group, String name, String description) {
      DESCRIPTIONS.put(group + " " + name, description);
      return LiteralArgumentBuilder.literal(name);
   }

   /**
    * Falls back to the bare-name description, then to "". For example, with only "copy"
    * registered, descriptionOf("clip", "copy") returns the text registered for "copy".
    */
   public static String descriptionOf(String group, String name) {
      String description = DESCRIPTIONS.get(group + " " + name);
      return description != null ? description : descriptionOf(name);
   }

   public static <T> RequiredArgumentBuilder<ICommandSender, T> arg(String name, ArgumentType<T> type) {
      return RequiredArgumentBuilder.argument(name, type);
   }

   public static RequiredArgumentBuilder<ICommandSender, String> word(String name) {
      return arg(name, TokenArgumentType.token());
   }

   /**
    * Matches suggestions case-insensitively by prefix but offers them in their own case. The list
    * only drives completion and does not limit what the token argument parses.
    */
   public static RequiredArgumentBuilder<ICommandSender, String> word(String name, String... suggestions) {
      return arg(name, TokenArgumentType.token()).suggests((ctx, builder) -> {
         for (String suggestion : suggestions) {
            if (suggestion.toLowerCase().startsWith(builder.getRemaining().toLowerCase())) {
               builder.suggest(suggestion);
            }
         }

         return builder.buildFuture();
      });
   }

   /**
    * Bounds are stored as doubles and checked only when Input.value() is read, not during parsing.
    */
   public static RequiredArgumentBuilder<ICommandSender, NumberArgumentType.Input> integer(String name, int min) {
      return arg(name, new NumberArgumentType(min, Integer.MAX_VALUE));
   }

   public static RequiredArgumentBuilder<ICommandSender, NumberArgumentType.Input> integer(String name) {
      return arg(name, new NumberArgumentType(Integer.MIN_VALUE, Integer.MAX_VALUE));
   }

   public static RequiredArgumentBuilder<ICommandSender, NumberArgumentType.Input> integer(String name, int min, int max) {
      return arg(name, new NumberArgumentType(min, max));
   }

   public static RequiredArgumentBuilder<ICommandSender, NumberArgumentType.Input> decimal(String name, double min, double max) {
      return arg(name, new NumberArgumentType(min, max));
   }

   public static RequiredArgumentBuilder<ICommandSender, NumberArgumentType.Input> decimal(String name) {
      // -Double.MAX_VALUE is the most negative finite double (Double.MIN_VALUE is the smallest
      // positive one), so every finite value passes.
      return arg(name, new NumberArgumentType(-Double.MAX_VALUE, Double.MAX_VALUE));
   }

   public static RequiredArgumentBuilder<ICommandSender, String> text(String name) {
      // A greedy string takes the rest of the input, so nothing can be parsed after this argument.
      return arg(name, StringArgumentType.greedyString());
   }

   /**
    * Builds a fresh node from the builder's literal, requirement and command. It then adds the
    * switch argument, one "-x" literal for each value flag, and finally the builder's own argument
    * children. Each flag argument redirects back to this node and replaces the source through
    * FlaggedSender.withFlags or withValue. This lets "-a -s 5 <args>" chain flags before the
    * normal arguments.
    */
   public static LiteralCommandNode<ICommandSender> withFlags(LiteralArgumentBuilder<ICommandSender> builder, Flags flags) {
      LiteralArgumentBuilder<ICommandSender> bare = literal(builder.getLiteral()).requires(builder.getRequirement());
      if (builder.getCommand() != null) {
         bare.executes(builder.getCommand());
      }

      // The node is built before any flag argument is created, because their redirect target and
      // command lookup need this exact node object.
      LiteralCommandNode<ICommandSender> node = bare.build();
      // An empty switch string adds no switch argument; value flags are still added below.
      if (!flags.switches().isEmpty()) {
         node.addChild(
            flagArgument(
                  "flags",
                  new FlagsArgumentType(flags.switches()),
                  node,
                  ctx -> FlaggedSender.withFlags(ctx.getSource(), ctx.getArgument("flags", String.class))
               )
               .build()
         );
      }

      for (Map.Entry<Character, String> valueFlag : flags.valueFlags().entrySet()) {
         char letter = valueFlag.getKey();
         // The letter and label are copied per entry so each lambda captures its own flag.
         final String label = valueFlag.getValue();
         node.addChild(
            literal("-" + letter)
               .then(
                  flagArgument(
                     label,
                     TokenArgumentType.token(),
                     node,
                     ctx -> FlaggedSender.withValue(ctx.getSource(), letter, ctx.getArgument(label, String.class))
                  )
               )
               .build()
         );
      }

      // The original argument nodes are reattached under the new node.
      for (CommandNode<ICommandSender> argument : builder.getArguments()) {
         node.addChild(argument);
      }

      return node;
   }

   // The flag argument can either end the command or loop back to the target node so more arguments may follow.
   private static RequiredArgumentBuilder<ICommandSender, String> flagArgument(
      String name, ArgumentType<String> type, LiteralCommandNode<ICommandSender> target, SingleRedirectModifier<ICommandSender> applyFlag
   ) {
      RequiredArgumentBuilder<ICommandSender, String> argument = RequiredArgumentBuilder.argument(name, type);
      Command<ICommandSender> command = target.getCommand();
      if (command != null) {
         // Lets the command end right after a flag. The target's command runs with a context whose
         // source already has the flag applied, so "cmd -a" with nothing after it still executes.
         argument.executes(ctx -> command.run(ctx.copyFor(applyFlag.apply(ctx))));
      }

      // A redirect with a modifier makes parsing continue at target's children with the modified
      // source, so more flags or arguments can follow.
      return argument.redirect(target, applyFlag);
   }

   public static LiteralCommandNode<ICommandSender> withFlags(LiteralArgumentBuilder<ICommandSender> builder, String switches) {
      return withFlags(builder, Flags.of(switches));
   }

   /**
    * Each alias is a literal that copies node's requirement and command and redirects to node. The
    * bare alias therefore runs the same command, and "alias args" parses through node's children.
    */
   public static void register(CommandDispatcher<ICommandSender> dispatcher, CommandNode<ICommandSender> node, String... aliases) {
      dispatcher.getRoot().addChild(node);

      for (String alias : aliases) {
         dispatcher.getRoot().addChild(literal(alias).requires(node.getRequirement()).executes(node.getCommand()).redirect(node).build());
      }
   }

   public static void register(CommandDispatcher<ICommandSender> dispatcher, LiteralArgumentBuilder<ICommandSender> builder, String... aliases) {
      register(dispatcher, builder.build(), aliases);
   }

   public static void registerWithFlags(CommandDispatcher<ICommandSender> dispatcher, LiteralArgumentBuilder<ICommandSender> builder, String switches, String... aliases) {
      register(dispatcher, withFlags(builder, switches), aliases);
   }

   public static void registerWithFlags(CommandDispatcher<ICommandSender> dispatcher, LiteralArgumentBuilder<ICommandSender> builder, Flags flags, String... aliases) {
      register(dispatcher, withFlags(builder, flags), aliases);
   }

   public static LiteralCommandNode<ICommandSender> alias(String alias, LiteralCommandNode<ICommandSender> target) {
      // Builds the same alias node as register does, but returns it to the caller instead of
      // adding it to a root.
      return literal(alias).requires(target.getRequirement()).executes(target.getCommand()).redirect(target).build();
   }

   /**
    * Prints a red "Usage:" header, then one gray line for each path below the last parsed node,
    * each line starting with the typed input. It returns 0.
    */
   public static final Command<ICommandSender> USAGE = ctx -> {
      // The source may be wrapped by FlaggedSender, so it is unwrapped before messages are sent.
      ICommandSender sender = FlaggedSender.unwrap(ctx.getSource());
      List<ParsedCommandNode<ICommandSender>> typed = ctx.getNodes();
      CommandNode<ICommandSender> node = typed.get(typed.size() - 1).getNode();
      // When the last parsed node redirects, such as an alias or a flag argument, usage is built
      // from its target.
      if (node.getRedirect() != null) {
         node = node.getRedirect();
      }

      send(sender, EnumChatFormatting.RED, "Usage:");

      for (String line : usageLines("/" + ctx.getInput().trim(), node)) {
         send(sender, EnumChatFormatting.GRAY, line);
      }

      return 0;
   };

   private static void send(ICommandSender sender, EnumChatFormatting color, String text) {
      ChatComponentText message = new ChatComponentText(text);
      message.func_150256_b().func_150238_a(color);
      sender.func_145747_a(message);
   }

   public static List<String> usageLines(String path, CommandNode<ICommandSender> node) {
      List<String> lines = new ArrayList<>();

      for (String tail : usageTails(node)) {
         // An empty tail prints the bare path. For example, path "/cmd" with tails "" and "<n>"
         // gives "/cmd" and "/cmd <n>".
         lines.add(tail.isEmpty() ? path : path + " " + tail);
      }

      return lines;
   }

   // A value flag is a "-x" literal whose single argument redirects back to the command.
   private static boolean isValueFlag(CommandNode<ICommandSender> node) {
      return node instanceof LiteralCommandNode
         && node.getName().length() == 2
         && node.getName().charAt(0) == '-'
         && node.getChildren().size() == 1
         && node.getChildren().iterator().next().getRedirect() != null;
   }

   /**
    * Lists, recursively, every argument path below node. Flag children collapse into a prefix such
    * as "[-ab] [-s <size>] ", and each other child contributes its token followed by each of its
    * own tails. A node with no visible children yields one tail holding only its flags, which may
    * be empty.
    */
   private static List<String> usageTails(CommandNode<ICommandSender> node) {
      List<String> tails = new ArrayList<>();
      String flags = "";
      List<CommandNode<ICommandSender>> visible = new ArrayList<>();

      for (CommandNode<ICommandSender> child : node.getChildren()) {
         if (child instanceof ArgumentCommandNode && ((ArgumentCommandNode)child).getType() instanceof FlagsArgumentType) {
            flags = flags + "[-" + ((FlagsArgumentType)((ArgumentCommandNode)child).getType()).allowed() + "] ";
         } else if (isValueFlag(child)) {
            flags = flags + "[" + child.getName() + " <" + child.getChildren().iterator().next().getName() + ">] ";
         } else if (child.getRedirect() == null) {
            visible.add(child);
         }
      }

      if (visible.isEmpty()) {
         return Collections.singletonList(flags.trim());
      } else {
         // When node can already run on its own, with a command other than USAGE, what follows is
         // optional and is bracketed. A runnable node with child <count> yields "[<count>]", while
         // one whose command is USAGE yields "<count>". The flag prefix stays outside the
         // brackets.
         boolean optional = node.getCommand() != null && node.getCommand() != USAGE;

         for (CommandNode<ICommandSender> child : visible) {
            // Literals appear as typed; arguments appear in angle brackets.
            String token = child instanceof LiteralCommandNode ? child.getName() : "<" + child.getName() + ">";

            for (String tail : usageTails(child)) {
               String text = token + (tail.isEmpty() ? "" : " " + tail);
               tails.add(flags + (optional ? "[" + text + "]" : text));
            }
         }

         return tails;
      }
   }
}
