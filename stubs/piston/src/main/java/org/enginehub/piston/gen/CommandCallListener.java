// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.gen;

import org.enginehub.piston.CommandParameters;

import java.lang.reflect.Method;

/**
 * Told of each call of a registered command method: before it, then after it returns or after it
 * throws.
 */
public interface CommandCallListener {
    default void beforeCall(Method commandMethod, CommandParameters parameters) {
    }

    default void afterCall(Method commandMethod, CommandParameters parameters) {
    }

    default void afterThrow(Method commandMethod, CommandParameters parameters, Throwable cause) {
    }
}
