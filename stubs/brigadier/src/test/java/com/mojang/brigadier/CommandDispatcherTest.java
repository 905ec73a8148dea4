package com.mojang.brigadier;

import static com.mojang.brigadier.arguments.StringArgumentType.greedyString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandDispatcherTest {
    @Test
    void redirectsWithModifierReachGreedyText() throws CommandSyntaxException {
        CommandDispatcher<String> dispatcher = new CommandDispatcher<>();
        List<String> seen = new ArrayList<>();
        LiteralCommandNode<String> cmd = dispatcher.register(literal("cmd").then(RequiredArgumentBuilder.<String, String>argument("text", greedyString())
                .executes(c -> seen.add(c.getSource() + ":" + c.getArgument("text", String.class)) ? 1 : 0)));
        cmd.addChild(literal("-f").redirect(cmd, c -> c.getSource() + "+f").build());
        dispatcher.getRoot().addChild(literal("alias").redirect(cmd).build());

        assertEquals(1, dispatcher.execute("alias -f -f hello  world", "me"));
        assertEquals(List.of("me+f+f:hello  world"), seen);

        CommandSyntaxException e = assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("cmd", "me"));
        assertEquals("Unknown command at position 3: cmd<--[HERE]", e.getMessage());

        List<String> offered = new ArrayList<>();
        for (Suggestion suggestion : dispatcher.getCompletionSuggestions(dispatcher.parse("alias -", "me")).join().getList()) {
            offered.add(suggestion.getText());
        }
        assertEquals(List.of("-f"), offered);
    }

    private static LiteralArgumentBuilder<String> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }
}
