// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.internal;

import org.enginehub.piston.CommandParameters;
import org.enginehub.piston.gen.CommandCallListener;
import org.enginehub.piston.inject.Key;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Optional;

public final class RegistrationUtil {
    private RegistrationUtil() {
    }

    public static Method getCommandMethod(Class<?> container, String name, Class<?>... parameterTypes) {
        try {
            return container.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T requireOptional(Key<T> key, String name, Optional<T> value) {
        return value.orElseThrow(() -> new IllegalStateException(
                "No " + key.type().getName() + " given for " + name));
    }

    public static void listenersBeforeCall(Collection<CommandCallListener> listeners, Method commandMethod,
            CommandParameters parameters) {
        for (CommandCallListener listener : listeners) {
            listener.beforeCall(commandMethod, parameters);
        }
    }

    public static void listenersAfterCall(Collection<CommandCallListener> listeners, Method commandMethod,
            CommandParameters parameters) {
        for (CommandCallListener listener : listeners) {
            listener.afterCall(commandMethod, parameters);
        }
    }

    public static void listenersAfterThrow(Collection<CommandCallListener> listeners, Method commandMethod,
            CommandParameters parameters, Throwable cause) {
        for (CommandCallListener listener : listeners) {
            listener.afterThrow(commandMethod, parameters, cause);
        }
    }
}
