/*
 * Brigadier argument type that accepts one token made of a dash and letters all found in the
 * allowed string, such as "-ab", and returns that raw token. It also offers "-x" completions for
 * each allowed letter.
 */
package com.sk89q.worldedit.command.brigadier;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

final class FlagsArgumentType implements ArgumentType<String> {
   private static final SimpleCommandExceptionType NOT_A_FLAG = new SimpleCommandExceptionType(new LiteralMessage(
      "Not a flag of this command"
   ));
   private final String allowed;

   FlagsArgumentType(String allowed) {
      this.allowed = allowed;
   }

   String allowed() {
      return this.allowed;
   }

   /**
    * Reads up to the next space or the end of input. A letter outside allowed, or a bare "-",
    * rewinds the cursor to the start so the error points at the whole token. Example with allowed
    * "ae": "-ea rest" returns "-ea" and leaves the cursor on the space, while "-ex" fails.
    * Repeated letters such as "-aa" are accepted.
    */
   public String parse(StringReader reader) throws CommandSyntaxException {
      int start = reader.getCursor();
      if (reader.canRead() && reader.peek() == '-') {
         reader.skip();

         int letters;
         for (letters = 0; reader.canRead() && reader.peek() != ' '; letters++) {
            if (this.allowed.indexOf(reader.peek()) < 0) {
               reader.setCursor(start);
               throw NOT_A_FLAG.createWithContext(reader);
            }

            reader.skip();
         }

         if (letters == 0) {
            reader.setCursor(start);
            throw NOT_A_FLAG.createWithContext(reader);
         } else {
            return reader.getString().substring(start, reader.getCursor());
         }
      } else {
         throw NOT_A_FLAG.createWithContext(reader);
      }
   }

   public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
      String remaining = builder.getRemaining();
      // Suggests only when nothing is typed or the text starts with '-'. For example, with allowed
      // "ae", remaining "-" gives "-a" and "-e", while remaining "-a" gives only "-a".
      if (remaining.isEmpty() || remaining.charAt(0) == '-') {
         for (char flag : this.allowed.toCharArray()) {
            String suggestion = "-" + flag;
            if (suggestion.startsWith(remaining)) {
               builder.suggest(suggestion);
            }
         }
      }

      return builder.buildFuture();
   }
}
