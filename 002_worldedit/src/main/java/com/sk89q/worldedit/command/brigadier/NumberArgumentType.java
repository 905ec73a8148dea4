/*
 * Argument type that reads one token and keeps it either as a plain double or as a compiled
 * expression. Evaluation and the min/max check are deferred to Input.value() at execution time.
 * Parsing fails only when the token is neither a number nor a compilable expression. Range and
 * evaluation errors surface later as CommandFailure messages that quote the original text.
 */
package com.sk89q.worldedit.command.brigadier;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.sk89q.worldedit.internal.expression.Expression;
import com.sk89q.worldedit.internal.expression.ExpressionException;
import com.sk89q.worldedit.internal.expression.runtime.EvaluationException;

final class NumberArgumentType implements ArgumentType<NumberArgumentType.Input> {
   private static final SimpleCommandExceptionType NOT_A_NUMBER = new SimpleCommandExceptionType(new LiteralMessage(
      "Expected a number or a math formula"
   ));
   private final double min;
   private final double max;

   NumberArgumentType(double min, double max) {
      this.min = min;
      this.max = max;
   }

   public Input parse(StringReader reader) throws CommandSyntaxException {
      // The start position is kept so a failure can rewind the cursor and the error points at the
      // token's beginning.
      int start = reader.getCursor();
      String text = TokenArgumentType.token().parse(reader);

      try {
         // Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity"; value()
         // later rejects the last two.
         return new Input(text, Double.parseDouble(text), null, this.min, this.max);
      } catch (NumberFormatException notPlain) {
         try {
            // The expression is compiled here so syntax errors fail during parsing. It is
            // evaluated only later, in value().
            return new Input(text, 0.0, Expression.compile(text), this.min, this.max);
         } catch (ExpressionException notFormula) {
            reader.setCursor(start);
            throw NOT_A_NUMBER.createWithContext(reader);
         }
      }
   }

   static final class Input {
      private final String text;
      private final double plainValue;
      private final Expression formula;
      private final double min;
      private final double max;

      private Input(String text, double plainValue, Expression formula, double min, double max) {
         this.text = text;
         this.plainValue = plainValue;
         this.formula = formula;
         this.min = min;
         this.max = max;
      }

      /**
       * Re-evaluates the formula on every call. NaN and infinities are rejected before the range
       * check, because comparisons with NaN are always false. For example, with min 1 and max 10,
       * "2*3" returns 6.0, while "0" fails with "must be at least 1.".
       */
      double value() {
         double value = this.plainValue;
         if (this.formula != null) {
            try {
               value = this.formula.evaluate();
            } catch (EvaluationException e) {
               throw new CommandFailure("'" + this.text + "' could not be calculated (error: " + e.getMessage() + ")");
            }
         }

         if (!Double.isNaN(value) && !Double.isInfinite(value)) {
            if (value < this.min) {
               throw new CommandFailure("'" + this.text + "' must be at least " + format(this.min) + ".");
            } else if (value > this.max) {
               throw new CommandFailure("'" + this.text + "' must be at most " + format(this.max) + ".");
            } else {
               return value;
            }
         } else {
            throw new CommandFailure("'" + this.text + "' does not give a usable number.");
         }
      }

      private static String format(double limit) {
         // Prints whole-number limits without a decimal point, so 1.0 shows as "1" and 2.5 stays
         // "2.5". Any int bound converts to a long exactly.
         return limit == Math.rint(limit) ? String.valueOf((long)limit) : String.valueOf(limit);
      }
   }
}
