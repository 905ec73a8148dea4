// Stand-in for Mojang's brigadier command library (com.mojang.brigadier), written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.SuggestionContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Only execute, parse and suggestion completion over the root from getRoot are here; Brigadier's
 * register, usage and path lookup methods are absent from this stub.
 */
public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(
            new LiteralMessage("Unknown command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(
            new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
            new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));
    private static final DynamicCommandExceptionType PARSE_EXCEPTION = new DynamicCommandExceptionType(
            message -> new LiteralMessage("Could not parse command: " + message));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /**
     * Runs a parsed command. Where the input passed a redirect, the target's part runs with the source
     * the redirect modifier gives (the source unchanged without one).
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getReader().canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            } else if (parse.getContext().getRange().isEmpty()) {
                throw UNKNOWN_COMMAND.createWithContext(parse.getReader());
            }
            throw UNKNOWN_ARGUMENT.createWithContext(parse.getReader());
        }
        boolean foundCommand = false;
        CommandContext<S> context = parse.getContext().build(parse.getReader().getString());
        while (context.getChild() != null && context.getChild().hasNodes()) {
            foundCommand = true;
            SingleRedirectModifier<S> modifier = context.getRedirectModifier();
            // Each redirect yields exactly one source here, whereas Brigadier's redirect modifier
            // can fork to several sources and then runs the command once per source and sums the
            // results; this loop never forks.
            context = context.getChild().copyFor(modifier == null ? context.getSource() : modifier.apply(context));
        }
        if (context.getChild() == null && context.getCommand() != null) {
            // Brigadier also reports each run to a result consumer set on the dispatcher, and this
            // stub has none.
            return context.getCommand().run(context);
        } else if (!foundCommand) {
            throw UNKNOWN_COMMAND.createWithContext(parse.getReader());
        }
        return 0;
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(source, root, 0));
    }

    /**
     * Tries every child the source may use; a redirect goes on at its target in a child context. Of several
     * ways through, the first that read all the input wins, then the first without errors.
     */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader originalReader, CommandContextBuilder<S> contextSoFar) {
        S source = contextSoFar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        int cursor = originalReader.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(originalReader)) {
            if (!child.canUse(source)) {
                continue;
            }
            CommandContextBuilder<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(originalReader);
            try {
                try {
                    child.parse(reader, context);
                } catch (RuntimeException ex) {
                    throw PARSE_EXCEPTION.createWithContext(reader, ex.getMessage());
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw EXPECTED_SEPARATOR.createWithContext(reader);
                }
            } catch (CommandSyntaxException ex) {
                errors.put(child, ex);
                reader.setCursor(cursor);
                continue;
            }
            context.withCommand(child.getCommand());
            if (reader.canRead(child.getRedirect() == null ? 2 : 1)) {
                reader.skip();
                if (child.getRedirect() != null) {
                    CommandContextBuilder<S> childContext = new CommandContextBuilder<>(source, child.getRedirect(), reader.getCursor());
                    ParseResults<S> parse = parseNodes(child.getRedirect(), reader, childContext);
                    context.withChild(parse.getContext());
                    return new ParseResults<>(context, parse.getReader(), parse.getExceptions());
                }
                potentials.add(parseNodes(child, reader, context));
            } else {
                potentials.add(new ParseResults<>(context, reader, Collections.emptyMap()));
            }
        }
        if (potentials.isEmpty()) {
            return new ParseResults<>(contextSoFar, originalReader, errors);
        }
        potentials.sort((a, b) -> {
            if (a.getReader().canRead() != b.getReader().canRead()) {
                return a.getReader().canRead() ? 1 : -1;
            }
            return Boolean.compare(!a.getExceptions().isEmpty(), !b.getExceptions().isEmpty());
        });
        return potentials.get(0);
    }

    /** What each child of the node before the end of the input offers for the input, merged. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        int cursor = parse.getReader().getTotalLength();
        CommandContextBuilder<S> context = parse.getContext();
        SuggestionContext<S> nodeBeforeCursor = context.findSuggestionContext(cursor);
        int start = Math.min(nodeBeforeCursor.startPos, cursor);
        String fullInput = parse.getReader().getString();
        String truncatedInput = fullInput.substring(0, cursor);
        String truncatedInputLowerCase = truncatedInput.toLowerCase(Locale.ROOT);
        Collection<Suggestions> suggestions = new ArrayList<>();
        for (CommandNode<S> node : nodeBeforeCursor.parent.getChildren()) {
            try {
                // Each child's future is joined at once, so this call blocks until every child
                // answers and returns an already finished future; Brigadier instead combines the
                // futures and completes when all of them have.
                suggestions.add(node.listSuggestions(context.build(truncatedInput),
                        new SuggestionsBuilder(truncatedInput, truncatedInputLowerCase, start)).join());
            } catch (CommandSyntaxException ignored) {
                // a child that can not suggest here offers nothing
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(fullInput, suggestions));
    }
}
