package com.sk89q.worldedit.internal.expression.runtime;

import com.sk89q.worldedit.internal.expression.ExpressionException;

/**
 * Thrown when a formula can not be calculated.
 */
public class EvaluationException extends ExpressionException {

    public EvaluationException(String message) {
        super(message);
    }

}
