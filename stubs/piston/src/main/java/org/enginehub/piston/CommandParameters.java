// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston;

import org.enginehub.piston.inject.Key;
import org.enginehub.piston.part.CommandPart;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * One call of a command: the text values typed for each part (a part left out takes its
 * defaults) and the values injected by the caller, such as the actor, by key.
 */
public final class CommandParameters {
    private final CommandManager manager;
    private final Map<CommandPart, List<String>> values;
    private final Map<Key<?>, ?> injected;

    public CommandParameters(CommandManager manager, Map<CommandPart, List<String>> values,
            Map<Key<?>, ?> injected) {
        this.manager = manager;
        this.values = values;
        this.injected = injected;
    }

    public <T> Optional<T> injectedValue(Key<T> key) {
        return Optional.ofNullable(key.type().cast(injected.get(key)));
    }

    public PartValue valueOf(CommandPart part) {
        return new PartValue(manager, values.getOrDefault(part, part.getDefaults()));
    }
}
