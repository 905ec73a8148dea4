package com.sk89q.worldedit.internal.expression;

/**
 * Thrown when a formula can not be read.
 */
public class ExpressionException extends Exception {

    public ExpressionException(String message) {
        super(message);
    }

}
