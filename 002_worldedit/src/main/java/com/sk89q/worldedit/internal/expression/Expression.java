/*
 * Parses a formula once, by recursive descent, into a tree of Node lambdas; evaluate just calls
 * the root. Each level (sum, product, power, unary, primary) calls the next for tighter-binding
 * operators, and all of them share the cursor pos, which take and skipSpaces move forward. Reading
 * errors throw ExpressionException from compile. Division or remainder by zero throws
 * EvaluationException only when evaluate runs.
 */
package com.sk89q.worldedit.internal.expression;

import com.sk89q.worldedit.internal.expression.runtime.EvaluationException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;

/**
 * A formula of numbers, {@code + - * / % ^}, parentheses, the constants {@code pi} and {@code e},
 * and the functions abs, sqrt, sin, cos, tan, exp, ln, log10, floor, ceil, round, min, max and pow.
 */
public final class Expression {

    private interface Node {
        double eval() throws EvaluationException;
    }

    private final String text;
    private final Node root;
    /**
     * This is the index of the next unread character and it only moves forward. After parsing, it
     * must sit at the end of text.
     */
    private int pos;

    private Expression(String text) throws ExpressionException {
        this.text = text;
        this.root = sum();
        // Leftover input is rejected with its 1-based position. For "1 2", sum stops after "1", so
        // the error is "Unexpected '2' at 3".
        skipSpaces();
        if (pos < text.length()) {
            throw new ExpressionException("Unexpected '" + text.charAt(pos) + "' at " + (pos + 1));
        }
    }

    public static Expression compile(String text) throws ExpressionException {
        return new Expression(text);
    }

    public double evaluate() throws EvaluationException {
        return root.eval();
    }

    private void skipSpaces() {
        // Only the space character is skipped. A tab counts as an unexpected character.
        while (pos < text.length() && text.charAt(pos) == ' ') {
            pos++;
        }
    }

    private boolean take(char c) {
        skipSpaces();
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private Node sum() throws ExpressionException {
        Node node = product();
        // Looping rather than recursing makes + and - group to the left, so 5-2-1 is (5-2)-1 = 2.
        while (true) {
            // The tree built so far is copied into an effectively final variable each pass so the
            // lambda can capture it.
            Node left = node;
            if (take('+')) {
                Node right = product();
                node = () -> left.eval() + right.eval();
            } else if (take('-')) {
                Node right = product();
                node = () -> left.eval() - right.eval();
            } else {
                return node;
            }
        }
    }

    private Node product() throws ExpressionException {
        Node node = power();
        while (true) {
            Node left = node;
            // Each operator is tried in turn, and 0 means none followed.
            char op = take('*') ? '*' : take('/') ? '/' : take('%') ? '%' : 0;
            if (op == 0) {
                return node;
            }
            Node right = power();
            node = () -> {
                double a = left.eval();
                double b = right.eval();
                if (op == '*') {
                    return a * b;
                } else if (b == 0) {
                    throw new EvaluationException("Division by zero");
                }
                return op == '/' ? a / b : a % b;
            };
        }
    }

    private Node power() throws ExpressionException {
        Node base = unary();
        if (take('^')) {
            // Recursing on power makes ^ group to the right, so 2^3^2 is 2^9 = 512. The base comes
            // from unary, so -2^2 is (-2)^2 = 4.
            Node exponent = power();
            return () -> Math.pow(base.eval(), exponent.eval());
        }
        return base;
    }

    private Node unary() throws ExpressionException {
        if (take('-')) {
            Node operand = unary();
            return () -> -operand.eval();
        } else if (take('+')) {
            return unary();
        }
        return primary();
    }

    private Node primary() throws ExpressionException {
        if (take('(')) {
            Node inner = sum();
            expect(')');
            return inner;
        }
        skipSpaces();
        int start = pos;
        // Letters, digits and dots are read as one word, so numbers and names share this scan. The
        // text 2pi becomes the word "2pi", which then fails as a bad number.
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        String word = text.substring(start, pos);
        if (word.isEmpty()) {
            throw new ExpressionException(pos < text.length()
                    ? "Unexpected '" + text.charAt(pos) + "' at " + (pos + 1) : "Unexpected end of formula");
        } else if (Character.isDigit(word.charAt(0)) || word.charAt(0) == '.') {
            try {
                double value = Double.parseDouble(word);
                return () -> value;
            } catch (NumberFormatException e) {
                throw new ExpressionException("Bad number '" + word + "'");
            }
        } else if (word.equals("pi")) {
            return () -> Math.PI;
        } else if (word.equals("e")) {
            return () -> Math.E;
        }
        // Any other word must be a function name followed by parentheses.
        return function(word);
    }

    private Node function(String name) throws ExpressionException {
        expect('(');
        List<Node> args = new ArrayList<>();
        if (!take(')')) {
            do {
                args.add(sum());
            } while (take(','));
            expect(')');
        }
        DoubleUnaryOperator one = unaryFunction(name);
        DoubleBinaryOperator two = binaryFunction(name);
        if (one == null && two == null) {
            throw new ExpressionException("Unknown function '" + name + "'");
        } else if (args.size() != (one != null ? 1 : 2)) {
            throw new ExpressionException(name + " takes " + (one != null ? 1 : 2) + " arguments");
        } else if (one != null) {
            Node arg = args.get(0);
            return () -> one.applyAsDouble(arg.eval());
        }
        Node a = args.get(0);
        Node b = args.get(1);
        return () -> two.applyAsDouble(a.eval(), b.eval());
    }

    private void expect(char c) throws ExpressionException {
        if (!take(c)) {
            // The reported position is 1-based and comes after any skipped spaces.
            throw new ExpressionException("'" + c + "' expected at " + (pos + 1));
        }
    }

    private static DoubleUnaryOperator unaryFunction(String name) {
        switch (name) {
            case "abs": return Math::abs;
            case "sqrt": return Math::sqrt;
            case "sin": return Math::sin;
            case "cos": return Math::cos;
            case "tan": return Math::tan;
            case "exp": return Math::exp;
            case "ln": return Math::log;
            case "log10": return Math::log10;
            case "floor": return Math::floor;
            case "ceil": return Math::ceil;
            // rint rounds halves to the even neighbour, so round(2.5) is 2 and round(3.5) is 4.
            case "round": return Math::rint;
            default: return null;
        }
    }

    private static DoubleBinaryOperator binaryFunction(String name) {
        switch (name) {
            case "min": return Math::min;
            case "max": return Math::max;
            case "pow": return Math::pow;
            default: return null;
        }
    }

}
