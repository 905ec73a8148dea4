// Stand-in for Mojang's brigadier command library (com.mojang.brigadier), written from its callers.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.SingleRedirectModifier;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    /**
     * Brigadier throws this error through
     * CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect(); this stub builds its own type
     * with the same text.
     */
    private static final DynamicCommandExceptionType INCORRECT = new DynamicCommandExceptionType(
            expected -> new LiteralMessage("Expected literal " + expected));

    private final String literal;

    /**
     * Unlike brigadier, which also takes a forks flag and a RedirectModifier, this constructor
     * takes only a SingleRedirectModifier.
     */
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect,
            SingleRedirectModifier<S> modifier) {
        super(command, requirement, redirect, modifier);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    /** Matches the literal exactly (case counts) when a space or the end of the input follows it. */
    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException {
        int start = reader.getCursor();
        int end = start + literal.length();
        if (reader.canRead(literal.length()) && reader.getString().startsWith(literal, start)) {
            reader.setCursor(end);
            if (!reader.canRead() || reader.peek() == ' ') {
                contextBuilder.withNode(this, StringRange.between(start, end));
                return;
            }
            reader.setCursor(start);
        }
        throw INCORRECT.createWithContext(reader, literal);
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (literal.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
            return builder.suggest(literal).buildFuture();
        }
        return Suggestions.empty();
    }
}
