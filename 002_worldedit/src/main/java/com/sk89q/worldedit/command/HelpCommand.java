/*
 * Splits the help topic into words and treats a trailing integer as a 1-based page number. It then
 * walks the dispatcher's root node word by word, following redirects, to reach the target node. A
 * node with literal sub-commands gets a sorted, paged list. A node without them gets its
 * description and usage lines. Either way the output is built as a CommandListBox and sent raw as
 * color codes, with 8 entries per page for players and 20 for other actors.
 */
package com.sk89q.worldedit.command;

import com.gtnewhorizon.gtnhlib.brigadier.BrigadierApi;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.util.formatting.ColorCodeBuilder;
import com.sk89q.worldedit.util.formatting.Style;
import com.sk89q.worldedit.util.formatting.StyledFragment;
import com.sk89q.worldedit.util.formatting.component.Code;
import com.sk89q.worldedit.util.formatting.component.CommandListBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.command.ICommandSender;

/**
 * Implements {@code //help [<command>] [<page>]}. Walks the live brigadier tree to list
 * sub-commands or to render usage lines for a command.
 */
public final class HelpCommand {

    private HelpCommand() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        Nodes.register(dispatcher, node("/help"));
    }

    /**
     * The "command" argument is optional: without it the topic is empty and the root-level list is
     * shown.
     */
    public static LiteralCommandNode<ICommandSender> node(String name) {
        return Nodes.literal(name, "Displays help for WorldEdit commands")
                .executes(CommandRunner.run("worldedit.help", c -> help(c, "")))
                .then(Nodes.text("command")
                        .executes(CommandRunner.run("worldedit.help", c -> help(c, c.string("command")))))
                .build();
    }

    private static void help(CommandCall call, String topic) {
        Actor actor = call.actor();
        String trimmed = topic.trim();
        // An empty topic gives zero words instead of the single empty string that split would
        // return, so no lookup runs and the root is listed.
        String[] words = trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");

        int wordsCutOff = words.length;
        int page = 0;
        int perPage = actor instanceof Player ? 8 : 20;
        if (words.length > 0) {
            // Page number at the end is optional
            try {
                // Only the last word is tried as a page. For "brush 3" the page index is 2, and
                // "0" or a negative number clamps to index 0. A number too large for int makes
                // parseInt throw, so that word is kept as part of the path.
                page = Math.max(1, Integer.parseInt(words[words.length - 1])) - 1;
                wordsCutOff--;
            } catch (NumberFormatException ignored) {
                // Not a number, so it is part of the command path
            }
        }

        CommandNode<ICommandSender> current = BrigadierApi.getCommandDispatcher().getRoot();
        List<String> visited = new ArrayList<>();
        String group = "";

        for (int i = 0; i < wordsCutOff; i++) {
            String word = words[i];
            // Only the first word gets the leading-slash fallback in findChild.
            CommandNode<ICommandSender> next = findChild(current, word, i == 0);
            if (next == null) {
                if (i == 0) {
                    actor.printError(String.format("The command '%s' could not be found.", word));
                } else {
                    actor.printError(String.format("The sub-command '%s' under '%s' could not be found.",
                            word, String.join(" ", visited)));
                }
                return;
            }

            // group ends up as the name of the node one level above the target. It is the key
            // passed with the target's name to Nodes.descriptionOf.
            group = current.getName();
            // Following the redirect makes an alias show its target's children. visited still
            // records the word as typed, so headers and paths keep the alias.
            current = next.getRedirect() != null ? next.getRedirect() : next;
            visited.add(word);
        }

        // A node with no literal sub-commands, for example one with only argument children, is
        // treated as a leaf and gets usage output.
        List<CommandNode<ICommandSender>> subCommands = subCommands(current);
        if (subCommands.isEmpty()) {
            showUsage(actor, group, current, visited);
        } else {
            showList(actor, current.getName(), visited, subCommands, page, perPage);
        }
    }

    private static CommandNode<ICommandSender> findChild(CommandNode<ICommandSender> node, String word,
            boolean isRootLevel) {
        // An exact child match always wins. At root level, "/wand" is also tried as "wand", and
        // "chunkinfo" is also tried as "/chunkinfo".
        CommandNode<ICommandSender> found = node.getChild(word);
        if (found != null) {
            return found;
        }

        if (isRootLevel) {
            if (word.length() > 1 && word.charAt(0) == '/') {
                found = node.getChild(word.substring(1));
                if (found != null) {
                    return found;
                }
            }

            return node.getChild("/" + word);
        }

        return null;
    }

    private static List<CommandNode<ICommandSender>> subCommands(CommandNode<ICommandSender> node) {
        List<CommandNode<ICommandSender>> children = new ArrayList<>();
        for (CommandNode<ICommandSender> child : node.getChildren()) {
            // Argument nodes, redirecting aliases and two-character flags are excluded, so these
            // decide on their own whether a node counts as a leaf.
            if (child instanceof LiteralCommandNode && child.getRedirect() == null && !isFlag(child)) {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * Whether the node is a short flag like -s. Flags are left out of the sub-command list.
     */
    private static boolean isFlag(CommandNode<ICommandSender> node) {
        return node.getName().length() == 2 && node.getName().charAt(0) == '-';
    }

    private static String sortKey(CommandNode<ICommandSender> node) {
        String name = node.getName();
        // One leading slash is ignored, so "/chunkinfo" sorts among plain names by its letters,
        // case-insensitively.
        return name.startsWith("/") ? name.substring(1) : name;
    }

    private static void showList(Actor actor, String group, List<String> visited,
            List<CommandNode<ICommandSender>> subCommands, int page, int perPage) {
        // Root-level entries get an extra "/" in front of their names, so the literal "/chunkinfo"
        // is shown as "//chunkinfo".
        boolean isRootLevel = visited.isEmpty();

        List<CommandNode<ICommandSender>> sorted = new ArrayList<>(subCommands);
        Collections.sort(sorted, new Comparator<CommandNode<ICommandSender>>() {
            @Override
            public int compare(CommandNode<ICommandSender> a, CommandNode<ICommandSender> b) {
                return sortKey(a).compareToIgnoreCase(sortKey(b));
            }
        });

        // A sub-command list is never empty here, so pageTotal is at least 1. For example, 17
        // entries at 8 per page gives 3 pages, and page index 2 starts at offset 16.
        // A long, as a page near Integer.MAX_VALUE would overflow the offset.
        long offset = (long) perPage * page;
        int pageTotal = (int) Math.ceil(sorted.size() / (double) perPage);

        CommandListBox box = new CommandListBox(String.format("Help: page %d/%d ", page + 1, pageTotal));
        StyledFragment contents = box.getContents();
        StyledFragment tip = contents.createFragment(Style.GRAY);

        // A page index past the end still prints the header box, with a red message in place of
        // the entries.
        if (offset >= sorted.size()) {
            tip.createFragment(Style.RED)
                    .append(String.format("There is no page %d (total number of pages is %d).", page + 1,
                            pageTotal))
                    .newLine();
        } else {
            tip.append("Type ");
            tip.append(new Code().append("//help ").append("<command> [<page>]"));
            tip.append(" for more information.").newLine();

            // The end index is clamped to the list size, and both casts fit in int because offset
            // is below the size in this branch.
            for (CommandNode<ICommandSender> child : sorted.subList((int) offset, (int) Math.min(offset + perPage,
                    sorted.size()))) {
                StringBuilder builder = new StringBuilder();
                if (isRootLevel) {
                    builder.append("/");
                } else {
                    builder.append(String.join(" ", visited)).append(" ");
                }
                builder.append(child.getName());

                box.appendCommand(builder.toString(), Nodes.descriptionOf(group, child.getName()));
            }
        }

        actor.printRaw(ColorCodeBuilder.asColorCodes(box));
    }

    private static void showUsage(Actor actor, String group, CommandNode<ICommandSender> node, List<String> visited) {
        // The path is built from the words as typed, so usage requested through an alias shows the
        // alias path.
        String path = "/" + String.join(" ", visited);
        CommandListBox box = new CommandListBox("Help: " + path);

        // The description is looked up by parent name and node name, and the line is skipped when
        // it is empty.
        String description = Nodes.descriptionOf(group, node.getName());
        if (!description.isEmpty()) {
            box.getContents().createFragment(Style.GRAY).append(description).newLine();
        }

        for (String line : Nodes.usageLines(path, node)) {
            box.appendCommand(line, "");
        }

        actor.printRaw(ColorCodeBuilder.asColorCodes(box));
    }
}
