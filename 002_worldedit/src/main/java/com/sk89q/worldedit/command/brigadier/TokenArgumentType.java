/*
 * Parses a single space-delimited token of any characters from brigadier's reader, shared as one
 * stateless instance that token() hands out.
 */
package com.sk89q.worldedit.command.brigadier;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/**
 * One word of any characters up to the next space, such as {@code 50%stone,dirt} or {@code ~-5},
 * which brigadier's own words don't allow.
 */
final class TokenArgumentType implements ArgumentType<String> {
   private static final TokenArgumentType TOKEN = new TokenArgumentType();
   private static final SimpleCommandExceptionType EXPECTED = new SimpleCommandExceptionType(new LiteralMessage(
      "Expected a value"
   ));

   private TokenArgumentType() {
   }

   static TokenArgumentType token() {
      return TOKEN;
   }

   /**
    * Advances the cursor to the next space or the end and returns the text passed over; for
    * "50%stone dirt" with the cursor at 0 it returns "50%stone" and leaves the cursor on the
    * space.
    */
   public String parse(StringReader reader) throws CommandSyntaxException {
      int start = reader.getCursor();
      while (reader.canRead() && reader.peek() != ' ') {
         reader.skip();
      }

      // A cursor that did not move means the reader sat on a space or at the end, so no value was
      // given, and the error carries the reader's position.
      if (reader.getCursor() == start) {
         throw EXPECTED.createWithContext(reader);
      } else {
         return reader.getString().substring(start, reader.getCursor());
      }
   }
}
