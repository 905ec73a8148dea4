// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston;

import org.enginehub.piston.inject.Key;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Holds the registered commands, in registration order, and the converters that turn argument
 * text into the types the commands ask for. Strings convert to themselves.
 */
public final class CommandManager {
    private final Map<String, Command> commands = new LinkedHashMap<>();
    private final Map<Key<?>, Function<String, ?>> converters = new HashMap<>();

    public CommandManager() {
        addConverter(Key.of(String.class), text -> text);
    }

    /**
     * A later command under the same name replaces the earlier one.
     */
    public void register(String name, Consumer<Command.Builder> registration) {
        Command.Builder builder = new Command.Builder(name);
        registration.accept(builder);
        commands.put(name, builder.build());
    }

    public Collection<Command> getCommands() {
        return Collections.unmodifiableCollection(commands.values());
    }

    public <T> void addConverter(Key<T> key, Function<String, ? extends T> converter) {
        converters.put(key, converter);
    }

    <T> T convert(Key<T> key, String text) {
        Function<String, ?> converter = converters.get(key);
        if (converter == null) {
            throw new IllegalStateException("No converter for " + key.type().getName());
        }
        return key.type().cast(converter.apply(text));
    }
}
